/*
 * Drives MainActivity, ReviewActivity and UsageActivity2 under Robolectric, with saved preferences
 * set up as the server screen would write them. Each test fixes the shared static flags first,
 * opens or resumes the screen through main, and idles the main looper so posted runnables run. It
 * then checks started activities and services, dialogs, toasts and panel visibility.
 */
package com.privovia.speedgamevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import app.vpn.ui.LoadState;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Static flags outlive each test. serversLoaded set to true keeps the welcome screen from
        // starting unless a test clears it, and K set to false starts every test disconnected.
        LoadState.serversLoaded = true;
        OpenVPNService.K = false;
    }

    /** Saves the server as the server screen does (a null profile saves none), opens or resumes main. */
    private MainActivity main(ActivityController<MainActivity> screen, String profile) {
        // Cleared first so that no file or city from an earlier test remains; commit writes
        // synchronously before onResume reads it.
        SharedPreferences.Editor saved = app.getSharedPreferences("connection_data", 0).edit().clear();
        if (profile != null) {
            saved.putString("file", Base64.encodeToString(profile.getBytes(), Base64.DEFAULT)).putString("city", "Tokyo");
        }
        saved.commit();
        (screen.get().mainDataView == null ? screen.setup() : screen.pause().resume()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @Test
    public void opensWelcomeShowsSavedServerConnectsAndOpensReview() {
        LoadState.serversLoaded = false;
        MainActivity main = main(Robolectric.buildActivity(MainActivity.class), "client\nremote 203.0.113.13 1194\n");
        // The first started activity is the welcome screen, because serversLoaded was cleared
        // above.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoadState.serversLoaded);
        // The background refresh alarm is scheduled in onCreate.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals("Tokyo", ((TextView) main.findViewById(R.id.tv_main_city)).getText().toString());
        // Not connected, so the data panel ends up hidden.
        assertEquals(View.INVISIBLE, main.mainDataView.getVisibility());

        main.findViewById(R.id.button_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OpenVPNService.K);
        // The service receives the profile decoded from its Base64 form unchanged.
        assertEquals("client\nremote 203.0.113.13 1194\n", shadowOf(main).getNextStartedService().getStringExtra(OpenVPNService.EXTRA_PROFILE));
        assertTrue(shadowOf(main).getDialogById(0).isShowing());
        assertEquals("Connected to Tokyo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, main.mainDataView.getVisibility());

        main.findViewById(R.id.button_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // Builds the review screen from the same intent the main screen started.
        ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        assertEquals(app.getString(R.string.review_text), ((TextView) screen.findViewById(R.id.tv_review)).getText().toString());
    }

    @Test
    public void withoutServerOrWithEmptyProfileAsksForServer() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        // A null profile saves nothing, so connect asks for a server with dialog 1 and the VPN
        // stays off.
        MainActivity main = main(screen, null);
        main.findViewById(R.id.button_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OpenVPNService.K);
        assertTrue(shadowOf(main).getDialogById(1).isShowing());

        // The same controller is reused, so each call changes only the saved profile; an empty
        // profile counts as no server.
        assertTrue(main(screen, "remote 203.0.113.13 1194\n").hasConfig);
        assertFalse(main(screen, "").hasConfig);
    }

    @Test
    public void connectWhileConnectedDisconnects() {
        // Set before the screen opens, so onResume shows the panel as connected.
        OpenVPNService.K = true;
        MainActivity main = main(Robolectric.buildActivity(MainActivity.class), "remote 203.0.113.13 1194\n");
        assertEquals(View.VISIBLE, main.mainDataView.getVisibility());
        main.findViewById(R.id.button_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OpenVPNService.K);
        // The toast names the city loaded from the saved preferences.
        assertEquals("Disconnected from Tokyo", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.mainDataView.getVisibility());
    }

    @Test
    public void usageShowsEntriesAndClearsThemOnConfirm() {
        app.getSharedPreferences("daily_usage", 0).edit().putLong("2024-05-01", 120).putLong("2024-05-02", 80).commit();
        UsageActivity2 usage = Robolectric.buildActivity(UsageActivity2.class).setup().get();
        // Keys come out sorted and without a trailing newline.
        assertEquals("2024-05-01: 120\n2024-05-02: 80", ((TextView) usage.findViewById(R.id.tv_usage_entries)).getText().toString());
        usage.findViewById(R.id.button_clear_usage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("daily_usage", 0).getAll().isEmpty());
        // Confirming also finishes the usage screen.
        assertTrue(usage.isFinishing());
    }
}
