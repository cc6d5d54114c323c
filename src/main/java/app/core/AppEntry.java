package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import de.blinkt.openvpn.core.App;

import java.util.ArrayList;
import java.util.List;

/**
 * One installed app row for the whitelist screen. Its state is saved twice: a per-package boolean
 * and a joined whitelist string.
 */
public class AppEntry {

    public String label = "";
    public String packageName = "";
    public Drawable icon;
    public boolean whitelisted;
    public Context context;

    /**
     * context is assigned before setWhitelisted because that call reads it. Building an entry
     * therefore also writes its state back to preferences.
     */
    public AppEntry(Context ctx, String packageName, String tempLabel, Drawable icon, boolean whitelisted, boolean exception) {
        this.context = ctx;
        this.packageName = packageName;
        this.label = tempLabel;
        this.icon = icon;
        setWhitelisted(whitelisted);
    }

    /**
     * Reloads the flag from AppPrefs and discards the value held in this object.
     */
    public boolean readWhitelisted() {
        this.whitelisted = ((App) context.getApplicationContext()).getAppPrefs().isPackageWhitelisted(packageName);
        return this.whitelisted;
    }

    public void setWhitelisted(boolean whitelisted) {
        /* Store the new state for this app and update the saved whitelist to match it */
        AppPrefs appPrefs = ((App) context.getApplicationContext()).getAppPrefs();
        SharedPreferences.Editor editor = AppPrefs.prefs.edit();
        editor.putBoolean("KEY_PACKAGE_WHITELISTjhvjh56" + packageName, whitelisted);
        editor.apply();
        // The saved whitelist is each package followed by ":#", e.g. "a.b:#c.d:#".
        StringBuilder temporaryWhitelist = new StringBuilder();
        if (whitelisted) {
            /* get the current whitelist */
            List<String> whitelist = appPrefs.getWhitelist();
            /* stays true unless the app is already in the whitelist */
            boolean isNew = true;

            for (int i = 0; i < whitelist.size(); i++) {
                /* copy each existing entry and check it against this app */
                temporaryWhitelist.append(whitelist.get(i));
                temporaryWhitelist.append(":#");
                // Matching here ignores case. The removal branch below uses exact-case contains
                // and remove.
                if (whitelist.get(i).equalsIgnoreCase(packageName)) {
                    isNew = false;
                }
            }
            // When the app is already listed, the joined string is not rewritten.
            if (isNew) {
                temporaryWhitelist.append(packageName);
                temporaryWhitelist.append(":#");
                AppPrefs.prefs.edit().putString("KEY_WHITELIST_PREFIXFUF_", temporaryWhitelist.toString()).apply();
            }
        } else {
            /* if the state is false then remove the app from whitelist if it exists in whitelist */
            temporaryWhitelist = new StringBuilder();
            // The cast holds only while getWhitelist returns an ArrayList. Any other List type
            // throws ClassCastException.
            @SuppressWarnings("unchecked") ArrayList<String> whitelistedApps = (ArrayList<String>) appPrefs.getWhitelist();

            if (!whitelistedApps.isEmpty() && whitelistedApps.contains(packageName)) {
                // remove(Object) drops only the first matching entry.
                whitelistedApps.remove(packageName);
                for (int i = 0; i < whitelistedApps.size(); i++) {
                    /* reconstruct the whitelist without the removed app */
                    temporaryWhitelist.append(whitelistedApps.get(i));
                    temporaryWhitelist.append(":#");
                }
                /* commit this to the shared preferences */
                AppPrefs.prefs.edit().putString("KEY_WHITELIST_PREFIXFUF_", temporaryWhitelist.toString()).apply();
            }
        }
        // The field is set only after both preference writes.
        this.whitelisted = whitelisted;
    }
}
