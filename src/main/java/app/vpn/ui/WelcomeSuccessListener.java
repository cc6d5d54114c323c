package app.vpn.ui;

import com.privovia.speedgamevpn.WelcomeActivity;

import com.android.volley.Response;

/**
 * Stores the fetched server list and sets the ready flag that ConfigLoadListener checks.
 */
public class WelcomeSuccessListener implements Response.Listener<String> {

    public final WelcomeActivity activity;

    public WelcomeSuccessListener(WelcomeActivity welcomeDevActivity) {
        activity = welcomeDevActivity;
    }

    @Override
    public void onResponse(String response) {
        activity.tempString = response;
        LoadState.configReady = true;
    }
}
