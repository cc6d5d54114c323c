/*
 * Restores the main activity's saved state from preferences. It decodes the stored Base64 "file"
 * into configFile, reads the city with "NA" as the default, and sets the language icon.
 */
package app.vpn.ui;

import android.content.SharedPreferences;

import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;

public class LoadPrefsRunnable implements Runnable {
    public final MainActivity activity;
    public final Base64Codec codec;
    public final SharedPreferences preferences;

    public LoadPrefsRunnable(MainActivity activity, Base64Codec codec, SharedPreferences preferences) {
        this.activity = activity;
        this.codec = codec;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        activity.configFile = codec.decode(preferences.getString("file", ""));

        activity.cityName = preferences.getString("city", "NA");
        preferences.getString("image", "NA");
        activity.languageIcon.setImageResource(R.drawable.baseline_language_white_24);

        // hasConfig is true only when the decoded config text is non-empty.
        if (!activity.configFile.isEmpty())
        {
            activity.hasConfig = true;
        }
        else
            activity.hasConfig = false;
    }
}
