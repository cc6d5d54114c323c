/*
 * Tests the app whitelist screen and the AppPrefs and AppEntry code behind it. openLoaded() builds
 * WhitelistActivity and idles the main looper until the fragment's RecyclerView has an adapter and
 * the progress dialog is hidden. The whitelist is kept in preferences as one string under LIST,
 * with each package followed by ":#", and the tests check that string after clicks and after
 * direct setWhitelisted calls.
 */
package com.privovia.speedgamevpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AppEntry;
import app.core.AppListFragment;
import app.core.AppPrefs;

import de.blinkt.openvpn.core.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WhitelistActivityTest {

    private static final String LIST = "KEY_WHITELIST_PREFIXFUF_";
    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Registers a fake installed package with Robolectric's package manager; the flags decide
     * whether it counts as a system app.
     */
    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private WhitelistActivity openLoaded() throws InterruptedException {
        WhitelistActivity a = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
        // Waits at most 200 rounds of 20 ms before returning the screen as it is.
        for (int i = 0; i < 200 && (a.appListFragment.recyclerView.getAdapter() == null
                || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AppEntry entry(String pkg) {
        return new AppEntry(RuntimeEnvironment.getApplication(), pkg, pkg, null, false, false);
    }

    @Test
    public void listsUserAppsAndTogglesThem() throws Exception {
        install("b.app", "Beta", 0);
        install("z.app", "Zed", 0);
        install("a.app", "Alpha", 0);
        install("s.app", "Sys", ApplicationInfo.FLAG_SYSTEM);
        install("com.android.chrome", "Chrome", 0);
        // z.app is marked through a per-package boolean key before the screen loads.
        AppPrefs.prefs.edit().putBoolean("KEY_PACKAGE_WHITELISTjhvjh56z.app", true).commit();
        WhitelistActivity a = openLoaded();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup rows = a.appListFragment.recyclerView;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            labels.add(text(rows.getChildAt(i), R.id.appNameView));
        }
        // The system app and Chrome are left out. The whitelisted Zed comes first, and the rest
        // follow by label.
        assertEquals(Arrays.asList("Zed", "Alpha", "Beta"), labels);
        assertEquals("Whitelisted", text(rows.getChildAt(0), R.id.statusView));
        assertEquals("Remove", text(rows.getChildAt(0), R.id.buttonView));
        View alpha = rows.getChildAt(1);
        assertEquals("", text(alpha, R.id.statusView));
        // Tapping Add on Alpha appends "a.app:#" after z.app and updates that same row view in
        // place.
        alpha.findViewById(R.id.buttonView).performClick();
        assertTrue(app.getAppPrefs().isPackageWhitelisted("a.app"));
        assertEquals("z.app:#a.app:#", AppPrefs.prefs.getString(LIST, ""));
        assertEquals("Whitelisted", text(alpha, R.id.statusView));
        assertEquals("Remove", text(alpha, R.id.buttonView));
        // A click on the row itself, not on its button, removes a.app again and leaves only z.app.
        rows.getChildAt(1).performClick();
        assertFalse(app.getAppPrefs().isPackageWhitelisted("a.app"));
        assertEquals("z.app:#", AppPrefs.prefs.getString(LIST, ""));
        assertEquals("Add", text(rows.getChildAt(1), R.id.buttonView));
    }

    @Test
    public void whitelistSplitsAndDropsOneLetterEntries() {
        AppPrefs prefs = app.getAppPrefs();
        assertTrue(prefs.getWhitelist().isEmpty());
        // An unset value gives an empty list, and empty or one-letter pieces between separators
        // are dropped.
        AppPrefs.prefs.edit().putString(LIST, "com.a:#x:#:#com.b:#").commit();
        assertEquals(Arrays.asList("com.a", "com.b"), prefs.getWhitelist());
    }

    @Test
    public void setWhitelistedAddsOnceIgnoringCaseAndRemoves() {
        AppEntry e = entry("com.Foo");
        // Adding the same package a second time, or adding one that differs only in case, changes
        // nothing; removal drops only that one package.
        e.setWhitelisted(true);
        e.setWhitelisted(true);
        entry("com.bar").setWhitelisted(true);
        entry("COM.FOO").setWhitelisted(true);
        assertEquals("com.Foo:#com.bar:#", AppPrefs.prefs.getString(LIST, ""));
        e.setWhitelisted(false);
        assertEquals("com.bar:#", AppPrefs.prefs.getString(LIST, ""));
        assertFalse(e.readWhitelisted());
    }

    @Test
    public void sortKeepsLabelOrderInsideEachGroup() throws Exception {
        install("p4", "Delta", 0);
        install("p3", "Gamma", 0);
        install("p2", "Beta", 0);
        install("p1", "Alpha", 0);
        // p4 and p3 are whitelisted, so Delta and Gamma come first. Within each group the order is
        // by label, whatever the install order.
        AppPrefs.prefs.edit().putBoolean("KEY_PACKAGE_WHITELISTjhvjh56p4", true)
                .putBoolean("KEY_PACKAGE_WHITELISTjhvjh56p3", true).commit();
        WhitelistActivity a = openLoaded();
        List<String> labels = new ArrayList<>();
        for (Object e : AppListFragment.loadInstalledApps(a.appListFragment)) {
            labels.add(((AppEntry) e).label);
        }
        assertEquals(Arrays.asList("Delta", "Gamma", "Alpha", "Beta"), labels);
    }
}
