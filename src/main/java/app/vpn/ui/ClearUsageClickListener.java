/*
 * Handles a dialog button press by wiping the daily_usage preferences and closing the usage screen
 * with a slide transition. Any exception is reported to analytics as an app_param_error event
 * carrying the device id instead of propagating.
 */
package app.vpn.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privovia.speedgamevpn.R;
import com.privovia.speedgamevpn.UsageActivity2;

import de.blinkt.openvpn.core.App;

public class ClearUsageClickListener implements DialogInterface.OnClickListener {

    public final UsageActivity2 activity;

    public ClearUsageClickListener(UsageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.getSharedPreferences("daily_usage", Context.MODE_PRIVATE).edit().clear().apply();
            activity.finish();
            // Called after finish so the slide animation applies to this closing transition.
            activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        } catch (Exception exception) {
            Bundle params = new Bundle();
            params.putString("device_id", App.deviceId);
            // A null exception message is appended by string concatenation, giving UA22null.
            params.putString("exception", "UA22" + exception.getMessage());
            activity.analytics.logEvent("app_param_error", params);
        }
    }
}
