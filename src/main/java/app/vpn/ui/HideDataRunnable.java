/*
 * Slides the main data panel out with the slide-down animation through the activity's slideView,
 * then sets mainDataView invisible.
 */
package app.vpn.ui;

import android.view.View;

import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;

public class HideDataRunnable implements Runnable {
    public final MainActivity activity;

    public HideDataRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slideView(activity, R.id.ll_main_data, R.anim.slide_down_800, false);
        activity.mainDataView.setVisibility(View.INVISIBLE);
    }
}
