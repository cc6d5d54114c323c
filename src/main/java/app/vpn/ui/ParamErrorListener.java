/*
 * Handles a failed Volley request by logging an app_param_error analytics event with the device id
 * and the error text. The text is appended to the builder that ErrorBundles.putAndStart returns
 * for the WA11 code.
 */
package app.vpn.ui;

import android.os.Bundle;

import com.privovia.speedgamevpn.WelcomeActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.blinkt.openvpn.core.App;

public class ParamErrorListener implements Response.ErrorListener {

    public final WelcomeActivity activity;

    public ParamErrorListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Bundle params = new Bundle();

        StringBuilder stringBuilder = ErrorBundles.putAndStart(params, "device_id", App.deviceId, "WA11");

        stringBuilder.append(error.toString());
        params.putString("exception", stringBuilder.toString());
        activity.analytics.logEvent("app_param_error", params);

        // Clearing the flag makes ConfigLoadListener take its download branch instead of
        // uploading.
        LoadState.configReady = false;
    }
}
