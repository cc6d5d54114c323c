/*
 * Handles a failed server-list request by logging an app_param_error analytics event with the
 * device id and the error text. It then replaces the activity's serverListSource with the bundled
 * appdetails.json asset. Other errors get only the fallback.
 */
package app.vpn.ui;

import android.os.Bundle;

import com.privovia.speedgamevpn.ServiceUpdateServers;
import com.privovia.speedgamevpn.WelcomeActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.blinkt.openvpn.core.App;

public class ServersErrorListener implements Response.ErrorListener {
    public final WelcomeActivity activity;

    public ServersErrorListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Bundle params = new Bundle();

        // The error text is appended to the builder that ErrorBundles.putAndStart returns.
        StringBuilder stringBuilder = ErrorBundles.putAndStart(params, "device_id", App.deviceId, "WAdownloadPriorityVPNS");

        stringBuilder.append(error.toString());
        params.putString("exception", stringBuilder.toString());
        activity.analytics.logEvent("app_param_error", params);

        // The fallback is set for every error type, before the connection check.
        activity.serverListSource = ServiceUpdateServers.readAsset(activity, "appdetails.json");

        // Only no-connection errors show the failure screen, and that runs through the activity's
        // handler.
        if (error instanceof NoConnectionError) {
            activity.animHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showConnectionClosed();
                }
            });
        }
    }
}
