/*
 * When run, slides a view to a fixed translationY of -80 pixels. The target is absolute, so
 * repeated runs don't move it further, and the animator starts on its own.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

public final class TranslateRunnable implements Runnable {
    
    public final View view;
    public final long duration;
    public final Interpolator interpolator;
    
    public TranslateRunnable(View view, Interpolator interpolator, long duration) {
        this.view = view;
        this.interpolator = interpolator;
        this.duration = duration;
    }
    
    @Override
    public void run() {
        view.animate().translationY(-80F).setInterpolator(interpolator).setDuration(duration);
    }
}
