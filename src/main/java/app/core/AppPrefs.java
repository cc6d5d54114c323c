/*
 * Wraps the app's default SharedPreferences in getters and setters for the pro flag, whitelist
 * data, launch count and premium-shown flag. The constructor stores the preferences in a static
 * field, so an AppPrefs must be built before any method here runs. BillingManager and
 * BillingSetupListener also read AppPrefs.prefs directly.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs
{
    public static AppPrefs instance;
    public static SharedPreferences prefs;

    public AppPrefs(Context c)
    {
        // Each construction overwrites the static field, so every instance and every static reader
        // shares the last preferences stored.
        prefs = PreferenceManager.getDefaultSharedPreferences(c);
    }
    
    public boolean isProUnlocked()
    {
        return prefs.getBoolean("pro_unlkd_f7", false);
    }
    
    public void setProUnlocked(boolean b)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pro_unlkd_f7", b);
        // The purchased flag is only ever set to true here; passing false clears the pro flag but
        // leaves the purchased flag in place.
        if (b) {
            //set the purchased flag
            editor.putBoolean("KEY_ONCE_PURCHASED_USERf67f7", true);
        }
        editor.apply();
    }

    public List<String> getWhitelist() {
        List<String> list = new ArrayList<>();
        String prefix = prefs.getString("KEY_WHITELIST_PREFIXFUF_", "");
        // For example, a stored "com.a:#com.b:#x" splits into "com.a", "com.b" and "x", and "x" is
        // dropped because a length above 1 is required; an unset key gives "" and an empty list.
        final String[] pkgPrefixes = prefix.split(":#");
        for (String pkgPrefix : pkgPrefixes) {
            if (pkgPrefix != null && pkgPrefix.length() > 1)
                list.add(pkgPrefix);
        }
        return list;
    }

    public boolean isPackageWhitelisted(String packageName) {
        return prefs.getBoolean("KEY_PACKAGE_WHITELISTjhvjh56" + packageName, false);
    }

    public int getLaunchCount()
    {
        // Returns 1, not 0, when the key has never been written.
        return prefs.getInt("KEY_NUMBER_OF_LAUNCHES09", 1);
    }

    public void setPremiumShown(boolean shown) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEY_PREMIUM_SHOWNf76", shown);
        editor.apply();
    }
}
