/*
 * Slides the main today panel in with the slide-up animation through the activity's slideView,
 * passing true.
 */
package app.vpn.ui;

import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;

public class ShowTodayRunnable implements Runnable {
    public final MainActivity activity;


    public ShowTodayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slideView(activity, R.id.ll_main_today, R.anim.slide_up_800, true);
    }
}
