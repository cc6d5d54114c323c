/*
 * Tests the background refresh job. runJob() serves files from a temporary folder with StubServer,
 * fires ReceiverAlarm, builds the ServiceUpdateServers it starts and pumps the main looper until
 * the service stops itself. The web folder holds a server profile, a one-entry details template
 * and, when a test adds it, a CSV list at api/iphone/index; the store folder receives the saved
 * CSV. The remaining tests build the service without starting it and call its scoring helpers and
 * ServerPicker directly, setting the three max values or the cached details by hand.
 */
package com.privovia.speedgamevpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import app.vpn.ui.LoadState;
import app.vpn.ui.OvpnConfigLoader;
import app.vpn.ui.Server;
import app.vpn.ui.ServerListState;
import app.vpn.ui.ServerPicker;

import de.blinkt.openvpn.core.App;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateServersTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    static final String PROFILE = "client\nremote 192.0.2.7 1194\n";
    /**
     * Lists every field an entry carries; entry() fills each one with the key plus the id before
     * overriding the numeric fields.
     */
    static final String[] KEYS = "id file city country image ip active signal premium speed ping score weight rank".split(" ");
    Application app;
    File web, store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These are static fields and keep their values from one test to the next. Clearing them
        // makes each test start unfetched, uncached and with an empty profile config.
        ServerListState.fetched = false;
        LoadState.cacheLoaded = false;
        OvpnConfigLoader.config = "";
        web = tmp.newFolder("web");
        store = tmp.newFolder("store");
        // Points storage at the temp store folder; the first test finds vpn/vpncsv.csv written
        // there.
        System.setProperty("storage.dir", store.getPath());
        Files.writeString(new File(web, "server.ovpn").toPath(), PROFILE);
        // The template's file placeholder does not survive: the saved connection file decodes to
        // PROFILE, the contents of server.ovpn.
        JSONObject t = entry(0, "false").put("file", "base64_encoded_ovpnfile").put("ip", "203.0.113.13")
                .put("image", "NL").put("speed", "5000").put("ping", "1").put("score", "900");
        Files.writeString(new File(web, "filedetailsTemplate.json").toPath(), new JSONObject().put("free", new JSONArray().put(t)).toString());
    }

    /**
     * Builds a CSV with a *vpn_servers line, a column line, the given number of rows, CRLF endings
     * and a closing "*". Row i gets address 198.51.100.i, score 100·i, ping 10·i, speed 100·i and
     * country C(i mod 3), so six rows cover C1, C2 and C0 twice each. The last column is the
     * Base64 of a remote line.
     */
    static String csv(int rows) {
        StringBuilder b = new StringBuilder("*vpn_servers\r\n#HostName,IP,Score,Ping,Speed,CountryLong,CountryShort,NumVpnSessions,Uptime,"
                + "TotalUsers,TotalTraffic,LogType,Operator,Message,OpenVPN_ConfigData_Base64\r\n");
        for (int i = 1; i <= rows; i++) {
            b.append("vpn").append(i).append(",198.51.100.").append(i).append(',').append(100 * i).append(',').append(10 * i)
                    .append(',').append(100 * i).append(",Land").append(i % 3).append(",C").append(i % 3).append(",1,1,1,1,x,op,,")
                    .append(Base64.encodeToString(("remote 198.51.100." + i).getBytes(), Base64.NO_WRAP)).append("\r\n");
        }
        return b.append("*\r\n").toString();
    }

    /**
     * For id 1 this gives speed 200, ping 2, score 20, weight 2 and rank "1", with every other
     * field set like "city1".
     */
    static JSONObject entry(int id, String premium) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : KEYS) o.put(k, k + id);
        return o.put("id", "" + id).put("rank", "" + id).put("premium", premium).put("speed", "" + 100 * (id + 1))
                .put("ping", "" + (id + 1)).put("score", "" + 10 * (id + 1)).put("weight", "" + (id + 1));
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** ReceiverAlarm's broadcast starts the service; the main looper runs until it stops itself. */
    ServiceUpdateServers runJob() throws Exception {
        StubServer server = StubServer.start(web);
        System.setProperty("server.base", server.baseUrl());
        try {
            // The receiver must start ServiceUpdateServers, and the intent it starts is then used
            // to build and start the service.
            new ReceiverAlarm().onReceive(app, new Intent());
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(ServiceUpdateServers.class.getName(), started.getComponent().getClassName());
            ServiceUpdateServers s = Robolectric.buildService(ServiceUpdateServers.class, started).create().startCommand(0, 1).get();
            // Alternates looper idling with real 20 ms sleeps for up to 20 seconds, so work
            // finishing off the main thread can post back. If the service never stops itself, the
            // assert below fails.
            for (long end = System.currentTimeMillis() + 20000; !shadowOf(s).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(shadowOf(s).isStoppedBySelf());
            return s;
        } finally {
            // Stops the stub server even when an assertion fails.
            server.stop();
        }
    }

    ServiceUpdateServers service() {
        // Creates the service without a start command and sets profile directly from the
        // application's AppPrefs; the picker test flips pro status through this field.
        ServiceUpdateServers s = Robolectric.buildService(ServiceUpdateServers.class).create().get();
        s.profile = ((App) app).getAppPrefs();
        return s;
    }

    @Test
    public void alarmRefreshesListAndPicksAverageServerForFreeUser() throws Exception {
        Files.createDirectories(new File(web, "api/iphone").toPath());
        Files.writeString(new File(web, "api/iphone/index").toPath(), csv(6));
        ServiceUpdateServers s = runJob();
        assertEquals(232, shadowOf(s).getLastForegroundNotificationId());
        SharedPreferences c = prefs("connection_data");
        assertEquals("5", c.getString("id", null));
        assertEquals("192.5.2.9", c.getString("ip", null));
        assertEquals(PROFILE, new String(Base64.decode(c.getString("file", ""), Base64.DEFAULT)));
        SharedPreferences v = prefs("app_values");
        JSONArray list = new JSONObject(new String(Base64.decode(v.getString("app_details", ""), Base64.DEFAULT))).getJSONArray("free");
        // Six CSV rows, plus the template's own server, plus the id-5 entry give 8 entries.
        assertEquals(8, list.length());
        assertTrue(v.getLong("last_saved", 0) > 0);
        // The fetched CSV is saved byte for byte under the store folder; the next test relies on
        // that copy when the fetch fails.
        assertEquals(csv(6), Files.readString(new File(store, "vpn/vpncsv.csv").toPath()));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The next alarm lies more than 19,000,000 ms ahead and targets ReceiverAlarm, so the job
        // schedules its own next run.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 19000000L);
        assertEquals(ReceiverAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void failedFetchUsesStoredListOrStops() throws Exception {
        // No CSV is served, so the fetch fails and the stored five-row copy is used: five rows
        // plus the own server plus the id-5 entry give 7.
        Files.createDirectories(new File(store, "vpn").toPath());
        Files.writeString(new File(store, "vpn/vpncsv.csv").toPath(), csv(5));
        runJob();
        assertEquals("5", prefs("connection_data").getString("id", null));
        assertEquals(7, new JSONObject(ServiceUpdateServers.readFile(app, "appdetails.json")).getJSONArray("free").length());
        // Second run with connection data cleared and no stored CSV: nothing is picked and no id
        // is saved.
        prefs("connection_data").edit().clear().commit();
        new File(store, "vpn/vpncsv.csv").delete();
        runJob();
        assertNull(prefs("connection_data").getString("id", null));
    }

    @Test
    public void premiumFlag() {
        ServiceUpdateServers s = service();
        String got = "";
        // Indexes 0 to 4 get countries C0 to C4, index 5 gets DE and the rest get JP, in a list of
        // 13. Only indexes 7, 11 and 12 come back starting with "f".
        for (int i = 0; i < 13; i++) got += s.premiumFlag(i, i == 5 ? "DE" : i < 5 ? "C" + i : "JP", 13).charAt(0);
        assertEquals("tttttttftttff", got);
    }

    @Test
    public void computeWeight() {
        ServiceUpdateServers s = service();
        // With all maxima at 100, two identical calls return 830 and then 230, so the weight
        // depends on state kept between calls. Passing -1 for every metric with DE gives 702.
        s.maxSpeed = 100; s.maxPing = 100; s.maxScore = 100;
        assertEquals("830", s.computeWeight(50, 20, 50, "JP"));
        assertEquals("230", s.computeWeight(50, 20, 50, "JP"));
        assertEquals("702", s.computeWeight(-1, -1, -1, "DE"));
    }

    @Test
    public void maskIp() {
        ServiceUpdateServers s = service();
        assertEquals("192.5.2.9", s.maskIp("192.0.2.7"));
        assertEquals("10.0.0.9", s.maskIp("10.0.0."));
    }

    @Test
    public void buildAverageServer() throws Exception {
        ServiceUpdateServers s = service();
        Server a = new Server(entry(0, "true")), b = new Server(entry(1, "true")), c = new Server(entry(2, "true"));
        // Speed and ping are truncated means of the second and third servers: (100 + 51) / 2 = 75
        // and (2 + 3) / 2 = 2. City comes from the first server, rank is fixed at 5, and premium
        // is "false" although all three inputs are premium.
        b.speed = "100"; c.speed = "51";
        JSONObject avg = s.buildAverageServer(a, b, c);
        assertEquals("75", avg.getString("speed"));
        assertEquals("2", avg.getString("ping"));
        assertEquals("city0", avg.getString("city"));
        assertEquals("5", avg.getString("rank"));
        assertEquals("false", avg.getString("premium"));
        // A weight that is not a number makes the whole result null.
        c.weight = "x";
        assertNull(s.buildAverageServer(a, b, c));
    }

    @Test
    public void serverPickerChoosesByUserAndFallsBackToNull() throws Exception {
        ServiceUpdateServers s = service();
        // Ids 0 and 1 are premium and id 2 is free. A free user gets id 2 and the service stops
        // itself; a pro user gets id 0, the first entry.
        JSONArray list = new JSONArray().put(entry(0, "true")).put(entry(1, "true")).put(entry(2, "false"));
        s.cachedDetails = new JSONObject().put("free", list).toString();
        new ServerPicker(s).run();
        assertEquals("2", prefs("connection_data").getString("id", null));
        assertTrue(shadowOf(s).isStoppedBySelf());
        s.profile.setProUnlocked(true);
        new ServerPicker(s).run();
        assertEquals("0", prefs("connection_data").getString("id", null));
        s.profile.setProUnlocked(false);
        // With every entry premium and the user free, city and rank are saved as the string "NULL"
        // and app_details is not written.
        list.getJSONObject(2).put("premium", "true");
        s.cachedDetails = new JSONObject().put("free", list).toString();
        prefs("app_values").edit().clear().commit();
        new ServerPicker(s).run();
        assertEquals("NULL", prefs("connection_data").getString("city", null));
        assertEquals("NULL", prefs("connection_data").getString("rank", null));
        assertFalse(prefs("app_values").contains("app_details"));
    }
}
