package app.vpn.ui;

import com.privovia.speedgamevpn.WelcomeActivity;

/**
 * Only stores the response; nothing else runs here.
 */
public class WelcomeTokenListener implements c.b.c.p.b_2 {

    public final WelcomeActivity activity;

    public WelcomeTokenListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object e) {
        String response = (String) e;
        activity.serverListSource = response;
    }
}
