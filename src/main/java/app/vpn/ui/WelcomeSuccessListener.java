package app.vpn.ui;

import com.privovia.speedgamevpn.WelcomeActivity;

import c.b.c.p;

/**
 * Stores the fetched server list and sets the ready flag that ConfigLoadListener checks.
 */
public class WelcomeSuccessListener implements p.b_2<String> {

    public final WelcomeActivity activity;

    public WelcomeSuccessListener(WelcomeActivity welcomeDevActivity) {
        activity = welcomeDevActivity;
    }

    @Override
    public void a(String response) {
        activity.tempString = response;
        LoadState.configReady = true;
    }
}
