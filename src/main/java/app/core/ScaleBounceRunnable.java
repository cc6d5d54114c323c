/*
 * When run, plays a scale bounce animation on a view, loading the pressed or the released
 * animation resource.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.privovia.speedgamevpn.R;

public final class ScaleBounceRunnable implements Runnable {
    
    public final long duration;
    public final View view;
    public final Interpolator interpolator;
    public final boolean pressed;
    
    public ScaleBounceRunnable(View view, boolean pressed, long duration, Interpolator interpolator) {
        
        this.view = view;
        this.pressed = pressed;
        this.duration = duration;
        this.interpolator = interpolator;
    }
    
    @Override
    public void run() {
        // The duration and interpolator passed in are set after loading, so they override whatever
        // the animation resource defines.
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), pressed ? R.anim.scale_bounce_p : R.anim.scale_bounce);
        anim.setDuration(duration);
        anim.setInterpolator(interpolator);
        view.startAnimation(anim);
    }
}
