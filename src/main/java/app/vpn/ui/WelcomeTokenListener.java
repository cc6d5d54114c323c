/*
 * Stores the raw Volley response string in the welcome activity's serverListSource field without
 * parsing or checking it. A later response overwrites the earlier value.
 */
package app.vpn.ui;

import com.android.volley.Response;

import com.privovia.speedgamevpn.WelcomeActivity;

public class WelcomeTokenListener implements Response.Listener<String> {

    public final WelcomeActivity activity;

    public WelcomeTokenListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.serverListSource = response;
    }
}
