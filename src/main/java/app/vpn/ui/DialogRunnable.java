/*
 * Hides the activity's indeterminate progress indicator, then shows managed dialog id 1 when
 * errorDialog is true, else id 0.
 */
package app.vpn.ui;

import com.privovia.speedgamevpn.MainActivity;

public class DialogRunnable implements Runnable {

    public final MainActivity activity;
    public final boolean errorDialog;

    public DialogRunnable(MainActivity activity, boolean errorDialog) {
        this.activity = activity;
        this.errorDialog = errorDialog;
    }

    @Override
    public void run() {
        activity.setProgressBarIndeterminateVisibility(false);
        activity.showDialog(errorDialog ? 1 : 0);
    }

}
