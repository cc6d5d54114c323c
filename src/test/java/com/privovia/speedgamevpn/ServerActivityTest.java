/*
 * Drives the server list screen under Robolectric. open() stores a Base64 copy of a JSON document
 * with a "free" array in preferences, builds the activity and advances the main looper three
 * seconds, and the tests then read rows straight from the list adapter. They check ordering by
 * weight and how speed and ping are shown. They check that a tap saves the chosen server to
 * "connection_data" and closes the screen, and they cover premium locking, both refresh controls,
 * a broken entry and a first open with no cached details.
 */
package com.privovia.speedgamevpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.vpn.ui.LoadState;
import app.vpn.ui.Server;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one server entry as a JSON string in which every value is a string. Rank copies
     * weight, and file is "client " plus the city, so the saved profile can be matched back to its
     * row.
     */
    private static String entry(String city, String weight, String speed, String ping, String premium) {
        return "{\"id\":\"1\",\"file\":\"client " + city + "\",\"city\":\"" + city + "\",\"country\":\"C\",\"image\":\"XX\","
                + "\"ip\":\"10.0.0.1\",\"active\":\"true\",\"signal\":\"a\",\"premium\":\"" + premium + "\",\"speed\":\""
                + speed + "\",\"ping\":\"" + ping + "\",\"score\":\"7\",\"weight\":\"" + weight + "\",\"rank\":\"" + weight + "\"}";
    }

    /**
     * The "free" array is Base64-encoded before it is stored under app_details, and the tests that
     * read it back decode it the same way. Setting dark_mode to "false" makes serversLight the
     * visible list, which is the one the tests read from.
     */
    private ServerActivity open(String... entries) {
        String json = "{\"free\":[" + String.join(",", entries) + "]}";
        prefs("app_values").edit().putString("app_details", Base64.encodeToString(json.getBytes(), Base64.DEFAULT)).commit();
        prefs("settings_data").edit().putString("dark_mode", "false").commit();
        ServerActivity a = Robolectric.buildActivity(ServerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Passing null as the recycled view makes the adapter build the row itself, so no layout pass
     * of the ListView is needed.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsServersByWeightAndSavesTheTappedFreeOne() {
        ServerActivity a = open(entry("Low", "5", "-1", "-1", "false"), entry("Top", "20", "1536", "30", "false"),
                entry("Mid", "10", "2048", "40", "true"));
        ListView list = a.serversLight;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.serversDark.getVisibility());
        // Three entries give four adapter items. The servers sit at positions 0 to 2, and the
        // extra item is not checked.
        assertEquals(4, list.getAdapter().getCount());
        // The expected order is by descending weight: Top 20, Mid 10, Low 5. The tv_country field
        // shows the city and tv_ip shows the one-based rank.
        String[] cities = {"Top", "Mid", "Low"};
        for (int i = 0; i < 3; i++) {
            assertEquals(cities[i], ((Server) list.getAdapter().getItem(i)).city);
            assertEquals(cities[i], text(row(list, i), R.id.tv_country));
            assertEquals("Rank: " + (i + 1), text(row(list, i), R.id.tv_ip));
        }
        View top = row(list, 0);
        // 1536 bps is 1536 / 1024 = 1.5 Kbps. A speed or ping of -1 is shown as NA, as the Low row
        // checks below.
        assertEquals("Speed: 1.5 Kbps", text(top, R.id.tv_speed));
        assertEquals("Ping: 30 ms", text(top, R.id.tv_ping));
        // Mid has premium "true", so its VIP badge shows.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_vip).getVisibility());
        View low = row(list, 2);
        assertEquals("Speed: NA", text(low, R.id.tv_speed));
        assertEquals("Ping: NA", text(low, R.id.tv_ping));
        // The click goes to the inner ll_item view. The saved file is stored Base64-encoded and
        // decodes back to "client Low".
        low.findViewById(R.id.ll_item).performClick();
        SharedPreferences c = prefs("connection_data");
        assertEquals("Low", c.getString("city", null));
        assertEquals("5", c.getString("rank", null));
        assertEquals("client Low", new String(Base64.decode(c.getString("file", ""), Base64.DEFAULT)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void formatBitrateUnits() {
        // Units step by 1024 and keep one decimal. 1023 stays in bps, 3145728 is 3 × 1024² and so
        // 3.0 Mbps, and 2147483648 (2 × 1024³) needs a long.
        assertEquals("1023.0 bps", Server.formatBitrate(1023));
        assertEquals("1.0 Kbps", Server.formatBitrate(1024));
        assertEquals("1.5 Kbps", Server.formatBitrate(1536));
        assertEquals("3.0 Mbps", Server.formatBitrate(3145728));
        assertEquals("2.0 Gbps", Server.formatBitrate(2147483648L));
    }

    @Test
    public void premiumServerIsLockedForNonProUsers() {
        // "TRUE" in upper case still counts as premium. The first click saves nothing, keeps the
        // screen open and animates the try-VIP button; after pro is unlocked, the same row view
        // saves the server and closes the screen.
        ServerActivity a = open(entry("Vip", "9", "1", "1", "TRUE"));
        View vip = row(a.serversLight, 0);
        vip.performClick();
        assertNull(prefs("connection_data").getString("city", null));
        assertFalse(a.isFinishing());
        assertNotNull(a.tryVipButton.getAnimation());
        a.vipState.setProUnlocked(true);
        vip.performClick();
        assertEquals("Vip", prefs("connection_data").getString("city", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refreshTextResetsAndReturnsToMain() {
        ServerActivity a = open(entry("A", "1", "1", "1", "false"));
        // Seeds the values the refresh must clear: a non-zero last_saved and both loading flags
        // set.
        prefs("app_values").edit().putLong("last_saved", 99).commit();
        LoadState.serversLoaded = LoadState.detailsLoaded = true;
        OpenVPNService.K = true;
        a.refreshText.performClick();
        assertEquals(0, prefs("app_values").getLong("last_saved", -1));
        assertFalse(LoadState.serversLoaded || LoadState.detailsLoaded || OpenVPNService.K);
        // Refresh stops OpenVPNService and starts MainActivity; Robolectric records both intents
        // instead of running them.
        assertEquals(OpenVPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refreshControlReloadsAppDetails() throws Exception {
        ServerActivity a = open(entry("Old", "1", "1", "1", "false"));
        String json = "{\"free\":[" + entry("New", "3", "1", "1", "false") + "]}";
        // The refresh control reads appdetails.json from the app's files directory. Afterwards the
        // cached app_details must be the Base64 of exactly this file's text.
        try (FileOutputStream out = app.openFileOutput("appdetails.json", Context.MODE_PRIVATE)) {
            out.write(json.getBytes());
        }
        a.refreshLayout.performClick();
        // The reload completes through the looper, so the looper is advanced again before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String cached = prefs("app_values").getString("app_details", "");
        assertEquals(json, new String(Base64.decode(cached, Base64.DEFAULT)));
        assertEquals(2, a.serversLight.getAdapter().getCount());
        assertEquals("New", text(row(a.serversLight, 0), R.id.tv_country));
        assertEquals(View.VISIBLE, a.refreshLayout.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void entryMissingAFieldShowsAsDownServerAndKeepsTheRest() {
        // An entry with only an id still yields a row, named "Down Server", that sorts after the
        // complete entries. Those keep their weight order: A with weight 2, then B with weight 1.
        ServerActivity a = open("{\"id\":\"9\"}", entry("A", "2", "1", "1", "false"), entry("B", "1", "1", "1", "false"));
        assertEquals(4, a.serversLight.getAdapter().getCount());
        String[] cities = {"A", "B", "Down Server"};
        for (int i = 0; i < 3; i++) assertEquals(cities[i], ((Server) a.serversLight.getAdapter().getItem(i)).city);
    }

    @Test
    public void firstOpenWithoutCachedDetailsReadsTheDetailsFile() throws Exception {
        // No app_details preference is stored in this test, so the screen must fall back to
        // appdetails.json.
        try (FileOutputStream out = app.openFileOutput("appdetails.json", Context.MODE_PRIVATE)) {
            out.write(("{\"free\":[" + entry("File", "1", "1", "1", "false") + "]}").getBytes());
        }
        // No looper idling follows setup, so the list must already be filled by the end of setup;
        // the item is read from serversDark.
        ServerActivity a = Robolectric.buildActivity(ServerActivity.class).setup().get();
        assertEquals("File", ((Server) a.serversDark.getAdapter().getItem(0)).city);
    }
}
