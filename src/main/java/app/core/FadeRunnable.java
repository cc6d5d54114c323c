/*
 * When run, fades one view in or out inside its container, using the given duration and a
 * fast-out-slow-in curve.
 */
package app.core;

import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class FadeRunnable implements Runnable {
    
    public final View view;
    public final long duration;
    public final boolean visible;
    public final ViewGroup container;
    
    public FadeRunnable(long duration, View view, ViewGroup container, boolean visible) {
        this.duration = duration;
        this.view = view;
        this.container = container;
        this.visible = visible;
    }
    
    @Override
    public void run() {
        Transition t = new Fade();
        t.setDuration(duration);
        t.setInterpolator(new FastOutSlowInInterpolator());
        t.addTarget(view.getId());
        // The delayed transition must begin before the visibility change so the framework animates
        // that change. Hiding uses GONE, so the view also leaves the layout.
        TransitionManager.beginDelayedTransition(container, t);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
