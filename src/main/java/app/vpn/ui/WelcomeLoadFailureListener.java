package app.vpn.ui;

import com.privovia.speedgamevpn.WelcomeActivity;

/**
 * Any load failure shows the connection-closed state.
 */
public class WelcomeLoadFailureListener implements c.d.b.c.k.f_2 {

    public final WelcomeActivity activity;

    public WelcomeLoadFailureListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(Exception e) {

        activity.showConnectionClosed();

    }
}
