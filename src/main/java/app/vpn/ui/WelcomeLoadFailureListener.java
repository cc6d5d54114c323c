/*
 * On any failed task, calls showConnectionClosed on the welcome activity. The exception itself is
 * neither inspected nor logged.
 */
package app.vpn.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.privovia.speedgamevpn.WelcomeActivity;

public class WelcomeLoadFailureListener implements OnFailureListener {

    public final WelcomeActivity activity;

    public WelcomeLoadFailureListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {

        activity.showConnectionClosed();

    }
}
