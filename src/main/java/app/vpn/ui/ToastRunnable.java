/*
 * Shows a long toast with the given message unless the activity is finishing, and ignores any
 * exception from the toast.
 */
package app.vpn.ui;

import android.widget.Toast;

import com.privovia.speedgamevpn.MainActivity;

public class ToastRunnable implements Runnable {
    public final MainActivity activity;
    public final String message;


    public ToastRunnable(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing())
            try {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {

            }
        // This runs whether or not the toast was shown or threw, so the progress indicator is
        // always turned off.
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
