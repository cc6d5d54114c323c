package app.vpn.ui;

import com.privovia.speedgamevpn.WelcomeActivity;

/**
 * Ignores the failure, and the constructor argument is not kept.
 */
public class WelcomeFailureListener implements c.d.b.c.k.f_2 {

    public WelcomeFailureListener(WelcomeActivity activity) {
    }

    @Override
    public void d(Exception e) {

    }
}
