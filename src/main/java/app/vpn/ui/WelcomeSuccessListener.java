/*
 * Stores a successful Volley response body as the activity's serverListText and sets
 * LoadState.configReady, which makes ConfigLoadListener upload and parse that text.
 */
package app.vpn.ui;

import com.privovia.speedgamevpn.WelcomeActivity;

import com.android.volley.Response;

public class WelcomeSuccessListener implements Response.Listener<String> {

    public final WelcomeActivity activity;

    public WelcomeSuccessListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onResponse(String response) {
        activity.serverListText = response;
        LoadState.configReady = true;
    }
}
