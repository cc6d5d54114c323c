/*
 * Tests the startup screen, which fetches the CSV server list, turns it into the ranked "free"
 * list in appdetails.json and saves a chosen server to "connection_data". setUp serves a one-entry
 * template and a profile from a temp folder and points storage.dir at another folder. run() builds
 * the screen and pumps the main looper until it finishes or shows a status starting with
 * "CONNECTION". Other tests use idle() to call the weight, premium, filler and ranking helpers
 * directly, and the last three tests cover the stored-CSV fallback, the error screen and a
 * recently saved list.
 */
package com.privovia.speedgamevpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import app.vpn.ui.LoadState;
import app.vpn.ui.OvpnConfigLoader;
import app.vpn.ui.Server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final String PROFILE = "client\nremote 10.9.8.7 1194\n";
    private StubServer server;
    private File served, storage;

    @Before
    public void setUp() throws Exception {
        // These static flags and the config outlive a single test, so they are cleared before each
        // one.
        LoadState.ready = LoadState.configReady = false;
        OvpnConfigLoader.config = "";
        served = tmp.newFolder("served");
        storage = tmp.newFolder("storage");
        System.setProperty("storage.dir", storage.getPath());
        // The template entry has weight and rank -1 and a placeholder file. After a fetch it
        // becomes the id-0 entry, carrying the profile's remote address and text.
        write(new File(served, "filedetailsTemplate.json"), "{\"free\":[" + entry("0", "US", "1000", "20", "100") + "]}");
        write(new File(served, "server.ovpn"), PROFILE);
        server = StubServer.start(served);
        System.setProperty("server.base", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears both properties so later tests do not reach this stopped server or deleted
        // folder.
        System.clearProperty("server.base");
        System.clearProperty("storage.dir");
    }

    /**
     * Builds one 15-column CSV line; the last column is the Base64 of a remote line for the row's
     * address.
     */
    private static String row(String ip, int score, int ping, String speed, String cc) {
        String b64 = java.util.Base64.getEncoder().encodeToString(("remote " + ip + " 1194\n").getBytes());
        return "h," + ip + "," + score + "," + ping + "," + speed + ",Land " + cc + "," + cc + ",1,1,1,1,x,op,," + b64 + "\r\n";
    }

    /**
     * Holds six full rows (JP twice, KR, DE twice and FR) and one three-column row that does not
     * become an entry. The result is 6 + 1 own server + 1 filler = 8 entries.
     */
    private static String list() {
        return "*vpn_servers\r\n#HostName,IP,Score,Ping,Speed,CountryLong,CountryShort,NumVpnSessions,Uptime,"
                + "TotalUsers,TotalTraffic,LogType,Operator,Message,OpenVPN_ConfigData_Base64\r\n"
                + row("198.51.100.1", 900, 10, "9000", "JP") + row("198.51.100.2", 800, 20, "8000", "JP")
                + "h,198.51.100.9,5\r\n" + row("198.51.100.3", 700, 30, "7000", "KR") + row("198.51.100.4", 600, 40, "6000", "DE")
                + row("198.51.100.5", 500, 60, "5000", "DE") + row("198.51.100.6", 400, 120, "4000", "FR") + "*\r\n";
    }

    private static String entry(String id, String cc, String speed, String ping, String score) {
        return "{\"id\":\"" + id + "\",\"file\":\"base64_encoded_ovpnfile\",\"city\":\"City " + cc + "\",\"country\":\"" + cc
                + "\",\"image\":\"" + cc + "\",\"ip\":\"203.0.113.13\",\"active\":\"true\",\"signal\":\"a\",\"premium\":\"false\","
                + "\"speed\":\"" + speed + "\",\"ping\":\"" + ping + "\",\"score\":\"" + score + "\",\"weight\":\"-1\",\"rank\":\"-1\"}";
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the screen as MainActivity does and runs the looper until it closes or shows an error. */
    private WelcomeActivity run() throws Exception {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances 2.1 s of looper time first. The loop then waits up to 15 seconds of real time,
        // idling the looper every 20 ms, so replies from outside the main thread can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !a.isFinishing() && !a.statusText.getText().toString().startsWith("CONNECTION"); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return a;
    }

    private static JSONArray details(WelcomeActivity a) throws Exception {
        return new JSONObject(ServiceUpdateServers.readFile(a, "appdetails.json")).getJSONArray("free");
    }

    @Test
    public void fetchesRanksAndSavesServerList() throws Exception {
        write(new File(served, "api/iphone/index"), list());
        WelcomeActivity a = run();
        assertTrue(a.isFinishing());
        JSONArray free = details(a);
        assertEquals(8, free.length());
        String own = null;
        for (int i = 0; i < 8; i++) {
            JSONObject e = free.getJSONObject(i);
            // Ranks equal positions 0 to 7. Ranks 0 to 4 are premium, while 5 and 7 are free and 6
            // is not checked. Weights never rise from one entry to the next, except at the filler
            // in position 5 and at the entry after it.
            assertEquals(String.valueOf(i), e.getString("rank"));
            if (i != 6) assertEquals(String.valueOf(i < 5), e.getString("premium"));
            assertNotEquals("-1", e.getString("weight"));
            if (i > 0 && i != 5 && i != 6) assertTrue(e.getLong("weight") <= free.getJSONObject(i - 1).getLong("weight"));
            if (e.getString("id").equals("0")) own = e.getString("ip") + " " + e.getString("file");
        }
        assertEquals("10.9.8.7 " + PROFILE, own);
        // The filler at position 5 has id 5, the first entry's city and a speed equal to the
        // truncated mean of its neighbours at positions 4 and 6. It is also the server saved for
        // connection, with its file stored Base64-encoded.
        JSONObject filler = free.getJSONObject(5);
        assertEquals("5", filler.getString("id"));
        assertEquals(free.getJSONObject(0).getString("city"), filler.getString("city"));
        assertEquals((free.getJSONObject(4).getLong("speed") + free.getJSONObject(6).getLong("speed")) / 2, filler.getLong("speed"));
        SharedPreferences conn = a.getSharedPreferences("connection_data", 0);
        assertEquals(filler.getString("city"), conn.getString("city", null));
        assertEquals("5", conn.getString("rank", null));
        assertEquals(filler.getString("file"), new String(Base64.decode(conn.getString("file", ""), Base64.DEFAULT)));
        assertTrue(a.getSharedPreferences("app_values", 0).getLong("last_saved", 0) > 0);
        // The fetched CSV is stored unchanged as vpn/vpncsv.csv under storage.dir.
        assertEquals(list(), new String(Files.readAllBytes(new File(storage, "vpn/vpncsv.csv").toPath()), StandardCharsets.UTF_8));
    }

    private WelcomeActivity idle() {
        // Builds the screen with LoadState.ready already set and all three maxima at 100, the
        // values that the helper tests' expected numbers rely on.
        LoadState.ready = true;
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        a.maxSpeed = a.maxPing = a.maxScore = 100;
        return a;
    }

    private static Server server(String id, String cc, String speed, String ping, String score, String weight) throws Exception {
        Server s = new Server(new JSONObject(entry(id, cc, speed, ping, score)));
        // Weight and ip are overwritten after parsing so each test controls them directly.
        s.weight = weight;
        s.ip = "198.51.100.11";
        return s;
    }

    @Test
    public void computeWeightCountsMinusOneAsOneAndFirstCountryBonus() {
        WelcomeActivity a = idle();
        // The same inputs give 830 the first time and 230, which is 600 less, the second time.
        // Passing -1 for every metric with KR gives 702.
        assertEquals("830", a.computeWeight(50, 20, 50, "JP"));
        assertEquals("230", a.computeWeight(50, 20, 50, "JP"));
        assertEquals("702", a.computeWeight(-1, -1, -1, "KR"));
    }

    @Test
    public void isPremiumSlotRules() {
        WelcomeActivity a = idle();
        // For a list of 20, positions 0, 7 (KR) and 8 are premium, while 6, 11 and 19 are not.
        assertEquals("true", a.isPremiumSlot(0, "JP", 20));
        assertEquals("false", a.isPremiumSlot(6, "JP", 20));
        assertEquals("true", a.isPremiumSlot(7, "KR", 20));
        assertEquals("true", a.isPremiumSlot(8, "JP", 20));
        assertEquals("false", a.isPremiumSlot(11, "JP", 20));
        assertEquals("false", a.isPremiumSlot(19, "FR", 20));
    }

    @Test
    public void buildFillerServerTakesMeansAndRejectsNonNumbers() throws Exception {
        WelcomeActivity a = idle();
        Server s1 = server("0", "JP", "1", "1", "1", "1");
        // The second and third inputs are averaged with truncation: speed (7 + 8) / 2 = 7, ping
        // (-1 + 0) / 2 = 0, score (10 + 21) / 2 = 15 and weight (100 + 301) / 2 = 200. City comes
        // from the first input, rank is 5 and premium is "false".
        JSONObject f = a.buildFillerServer(s1, server("1", "KR", "7", "-1", "10", "100"), server("2", "DE", "8", "0", "21", "301"));
        assertEquals("7 0 15 200 City JP 198.51.100.29 5 false", f.getString("speed") + " " + f.getString("ping") + " "
                + f.getString("score") + " " + f.getString("weight") + " " + f.getString("city") + " " + f.getString("ip")
                + " " + f.getString("rank") + " " + f.getString("premium"));
        // A speed that is not a number in an averaged input makes the result null.
        assertNull(a.buildFillerServer(s1, server("1", "KR", "x", "1", "1", "1"), s1));
    }

    @Test
    public void assignRanksKeepsRankFiveForFillerAndSetsSignals() throws Exception {
        WelcomeActivity a = idle();
        // Pings of 50, 51, 150, 250 and 251 map to signals a to e, so 50 and 51 fall on either
        // side of a boundary, as do 250 and 251.
        String[] pings = {"50", "51", "150", "250", "251"};
        JSONArray in = new JSONArray();
        a.servers = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            in.put(new JSONObject(entry("" + i, "C" + i, "" + (10 * i), pings[i], "1")));
            a.servers.add(server("" + i, "C" + i, "" + (10 * i), pings[i], "1", "1"));
        }
        // Five entries in give six out. The filler is inserted at rank 5 with signal a, is not
        // premium, and has speed (30 + 40) / 2 = 35 taken from the servers at indexes 3 and 4; the
        // first five entries are premium.
        JSONArray out = a.assignRanks(in);
        assertEquals(6, out.length());
        StringBuilder got = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            JSONObject e = out.getJSONObject(i);
            got.append(e.getString("rank")).append(e.getString("signal")).append(e.getString("premium").charAt(0)).append(' ');
        }
        assertEquals("0at 1bt 2ct 3dt 4ef 5af ", got.toString());
        assertEquals("35", out.getJSONObject(5).getString("speed"));
    }

    @Test
    public void fallsBackToStoredListWhenFetchFails() throws Exception {
        // No CSV is served, so the fetch fails and the stored copy gives the same 8 entries and
        // the same rank-5 pick.
        write(new File(storage, "vpn/vpncsv.csv"), list());
        WelcomeActivity a = run();
        assertTrue(a.isFinishing());
        assertEquals(8, details(a).length());
        assertEquals("5", a.getSharedPreferences("connection_data", 0).getString("rank", null));
    }

    @Test
    public void showsErrorScreenWhenBothSourcesFail() throws Exception {
        // Neither a served CSV nor a stored one exists. The screen stays open showing "CONNECTION
        // CLOSED", the interrupt animation and a visible rescan button, and pressing back then
        // closes it.
        WelcomeActivity a = run();
        assertFalse(a.isFinishing());
        assertTrue(a.statusText.getText().toString().startsWith("CONNECTION CLOSED"));
        assertEquals("interrupt.json", a.animationView.getAnimationName());
        assertEquals(View.VISIBLE, a.rescanButton.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void recentListLoadsWithoutFetch() throws Exception {
        // Port 1 makes any fetch fail, so finishing with the cached entry shows the list came from
        // appdetails.json.
        System.setProperty("server.base", "http://127.0.0.1:1");
        android.app.Application ctx = RuntimeEnvironment.getApplication();
        // A last_saved one minute old still loads from the cache, and its value is unchanged
        // afterwards, so nothing was fetched or saved.
        long saved = System.currentTimeMillis() - 60000;
        ctx.getSharedPreferences("app_values", 0).edit().putLong("last_saved", saved).commit();
        write(new File(ctx.getFilesDir(), "appdetails.json"), "{\"free\":[" + entry("0", "US", "1", "1", "1") + "]}");
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(a.isFinishing());
        assertEquals("GETTING SERVERS", a.statusText.getText().toString());
        assertEquals("City US", a.getSharedPreferences("connection_data", 0).getString("city", null));
        assertEquals(saved, a.getSharedPreferences("app_values", 0).getLong("last_saved", 0));
    }
}
