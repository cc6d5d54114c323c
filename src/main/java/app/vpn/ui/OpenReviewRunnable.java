/*
 * Starts ReviewActivity from the main activity and replaces the default transition with the
 * anim_slide_in_right and anim_slide_out_left animations.
 */
package app.vpn.ui;

import android.content.Intent;

import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;
import com.privovia.speedgamevpn.ReviewActivity;

public class OpenReviewRunnable implements Runnable {
    public final MainActivity activity;


    public OpenReviewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, ReviewActivity.class);
        activity.startActivity(intent);
        // Android applies this override only when it is called immediately after startActivity.
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
}
