/*
 * Refreshes the stored VPN server list in a short-lived foreground service. onStartCommand saves
 * the instance, starts FetchTask and schedules stopRunnable. fetchServers downloads a JSON
 * template, falling back to the bundled appdetails.json, and fills it with a loaded OpenVPN config
 * before requesting the public server list. saveServers takes that CSV-style response, turns each
 * row into a Server, weights and sorts them, gives each a signal, rank and premium flag, and
 * inserts one averaged entry. The result is written to appdetails.json, read back and handed to
 * ServerPicker. The shared lists and maxima carry state between these steps.
 */
package com.privovia.speedgamevpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.core.AppPrefs;
import app.vpn.ui.ServerPicker;
import app.vpn.ui.Server;
import app.vpn.ui.LoadState;
import app.vpn.ui.OvpnConfigLoader;
import app.vpn.ui.ServiceErrorListener;
import app.vpn.ui.ConfigFetcher;
import app.vpn.ui.ServiceUrlListener;

import de.blinkt.openvpn.core.App;

import de.siegmar.fastcsv.reader.CsvContainer;
import de.siegmar.fastcsv.reader.CsvReader;
import de.siegmar.fastcsv.reader.CsvRow;
import de.siegmar.fastcsv.writer.CsvWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that runs only for a few minutes and updates the list of servers.
 */
public class ServiceUpdateServers extends Service {

    public String serverListText;
    /**
     * Set in onStartCommand and used as the Context for request queues, asset reads and file
     * paths, so onStartCommand must run before fetchServers or saveServers.
     */
    public static ServiceUpdateServers instance;
    public SharedPreferences prefs;
    /**
     * Holds the template JSON, first as downloaded or read from assets, then with the config
     * filled in; saveServers parses it and reads its "free" array.
     */
    public String serverJson = "";
    /**
     * Filled only when saveServers reads back the appdetails.json it just wrote.
     */
    public String cachedDetails;
    public AppPrefs profile;
    /**
     * These start at 1 so computeWeight never divides by zero when no row gives a larger value;
     * saveServers raises them row by row.
     */
    public float maxScore = 1f, maxPing = 1f, maxSpeed = 1f;
    /**
     * Both lists hold country codes with an "@" suffix and record which countries have already
     * been seen, so the first server of each country can be treated apart from the rest.
     */
    public List<String> imageKeys = new ArrayList<>(), weightKeys = new ArrayList<>();
    public int serverCount = 0;
    /**
     * Filled by saveServers, first from the template's "free" entries and then from the parsed
     * rows; applyWeights and assignSignals walk it by position.
     */
    public List<Server> servers = new ArrayList<>();

    /**
     * Runs as a chain of two requests: template first, then server list. Each step starts only
     * from the previous one's finished callback, and the second request is sent only if the
     * template contains the config placeholder token.
     */
    public void fetchServers() {

        // The disk cache is cleared so the template is fetched anew rather than served from an
        // earlier response.
        RequestQueue queue = Volley.newRequestQueue(instance);
        ((DiskBasedCache) queue.getCache()).clear();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://config.example/filedetailsTemplate.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        serverJson = response;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the download fails, the bundled asset takes its place; readAsset returns null
                // on a read error, which the check further down catches.
                serverJson = readAsset(instance, "appdetails.json");

            }
        });

        queue.add(stringRequest);
        // Fires after both success and error, so the next step runs whichever listener set
        // serverJson.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                // Posting to the handler created in onStartCommand runs the rest on that handler's
                // thread rather than in the queue's callback.
                ServiceUpdateServers.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String serverDetails = serverJson;
                        // Without the placeholder token there is nothing to fill in, so no server
                        // list request is made and the service waits for stopRunnable.
                        if (serverDetails != null && serverDetails.length() > 10 && serverJson.contains("base64_encoded_ovpnfile")) {
                            // Fill the template with the loaded OpenVPN config
                            OvpnConfigLoader.load(ServiceUpdateServers.this, new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    try {
                                        String config = OvpnConfigLoader.config;
                                        if (config != null && config.length() > 10 && config.contains("remote ")) {
                                            // Takes the first word after the first "remote " in
                                            // the config, which in OpenVPN syntax is the server
                                            // host; for "remote host 1194" this gives "host".
                                            String ipAddr = config.split("remote ")[1].split(" ")[0];
                                            // Both replacements act on every occurrence; the
                                            // config is cleared afterwards so a later load does
                                            // not reuse it.
                                            serverJson = serverJson.replace("203.0.113.13", ipAddr);
                                            serverJson = serverJson.replace("base64_encoded_ovpnfile", config);
                                            OvpnConfigLoader.config = "";
                                        } else {
                                            // With no usable config the bundled file is used
                                            // unchanged, and the server list request below is
                                            // still sent.
                                            serverJson = readAsset(ServiceUpdateServers.this, "appdetails.json");
                                        }
                                    } catch (Exception e) {
                                        serverJson = readAsset(ServiceUpdateServers.this, "appdetails.json");

                                    }

                                    // A second queue with its cache cleared requests the server
                                    // list; the response goes to the listener classes, which
                                    // receive this service.
                                    RequestQueue queue = Volley.newRequestQueue(instance);
                                    ((DiskBasedCache) queue.getCache()).clear();
                                    // Request a string response from the provided URL.
                                    StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.vpngate.net/api/iphone/",
                                            new ServiceUrlListener(ServiceUpdateServers.this),
                                            new ServiceErrorListener(ServiceUpdateServers.this));

                                    // Add the request to the RequestQueue.
                                    queue.add(stringRequest);
                                    queue.addRequestFinishedListener(new ConfigFetcher(ServiceUpdateServers.this));
                                    return null;
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    /**
     * Runs fetchServers off the main thread; fetchServers only enqueues requests, so
     * doInBackground returns almost at once.
     */
    public class FetchTask extends AsyncTask<Void, Integer, Void> {
        @Override
        public Void doInBackground(Void... params) {

            try {
                // Any Throwable is swallowed, so a failure here leaves the service running until
                // stopRunnable stops it.
                fetchServers();
            } catch (Throwable e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
        }
    }

    /**
     * Reads a bundled asset as UTF-8 and returns null if it cannot be opened or read.
     */
    public static String readAsset(Context context, String filename) {
        String result = null;

        try {
            final InputStream file = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by one read() call, so the whole
            // asset is expected in a single read.
            final byte[] buffer = new byte[file.available()];
            file.read(buffer);
            file.close();

            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lines are joined without separators. A missing or unreadable file gives null.
     */
    public static String readFile(Context context, String filename) {
        try {
            // Opens from the app's private files directory, where saveServers writes
            // appdetails.json.
            InputStream inputStream = context.openFileInput(filename);

            if (inputStream != null) {
                InputStreamReader inputStreamReade = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReade);
                String line;
                StringBuilder builder = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                inputStream.close();
                return builder.toString();

            }
        } catch (IOException exception) {
        }
        return null;

    }

    /**
     * Replaced in onStartCommand; stopRunnable removes its callbacks from whichever handler the
     * field holds when it runs.
     */
    public Handler handler = new Handler();
    public Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                stopSelf();
                // Removes any remaining post of this runnable so the stop is not repeated.
                handler.removeCallbacks(stopRunnable);
            } catch (Exception e) {
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Must be set before FetchTask runs, since fetchServers builds its request queues from
        // this static field.
        instance = this;
        profile = ((App) getApplication()).getAppPrefs();
        // A new handler each start, created on the thread that calls onStartCommand.
        handler = new Handler();

        try {
            // Start background task
            new FetchTask().execute();
        } catch (Throwable err) {
        }

        // Give 2 minutes to fetch the servers
        handler.postDelayed(stopRunnable, 120000);
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;

    }

    /**
     * Returns "true" or "false" as a string. The last position is always free. Positions 0 to 4
     * are premium and register their country. After that, a country seen for the first time is
     * premium. A repeat country is premium only past position 7 on an even or multiple-of-three
     * index, e.g. 9 gives "true" and 11 gives "false". The order of calls matters because
     * imageKeys persists between them.
     */
    public final String premiumFlag(int index, String key, int size) {

        if (index == (size - 1)) {
            return "false"; //last item, always free
        }

        if (index <= 4) {
            // Registering here means a later server of the same country no longer counts as a
            // first occurrence.
            if (!imageKeys.contains(key + "@")) {
                imageKeys.add(key + "@");
            }
            return "true";
        } else {
            if (!imageKeys.contains(key + "@")) {
                imageKeys.add(key + "@");
                return "true";
            }
            if (index > 7 && ((index % 2 == 0) || (index % 3 == 0)))
                return "true";
        }
        return "false";
    }

    /**
     * Adds three parts: speed scaled to 0..100 of maxSpeed, 100 minus ping scaled to maxPing, and
     * score scaled to 0..200 of maxScore. The first server of a country then gets 600 more.
     * Example: speed 50 of 100 gives 50, ping 20 of 100 gives 80, score 100 of 200 gives 100,
     * total 230. As a country's first server it becomes 830.
     */
    public final String computeWeight(long speed, long ping, long score, String key) {

        float weight = 0f, s = speed, p = ping, sc = score, c = 0f;
        // A -1 marks a field that failed to parse in saveServers and is scored as if it were 1.
        if (speed == -1) {
            s = 1f;
        }

        if (ping == -1) {
            p = 1f;
        }

        if (score == -1) {
            sc = 1f;
        }

        if (!weightKeys.contains(key + "@")) {

            weightKeys.add(key + "@");
            // Bonus for the first server of each country
            c = 100f;
        }

        float sw = 0;

        s = s * 100 / maxSpeed;
        sw = 100 - p * 100f / maxPing;

        weight = s + sw;
        sw = sc * 200F / maxScore;
        weight += sw;

        // The bonus is multiplied by 6 here, so the first-of-country bonus of 100 adds 600, and
        // the float sum is truncated toward zero.
        return Long.toString((long) (weight + 6 * c));
    }

    /**
     * Builds the extra averaged entry. Location, file, image, active and signal come from dummy
     * with its ip masked. Speed, ping, score and weight are integer averages of s1 and s2, e.g.
     * weights 830 and 431 give 630. Id and rank are fixed at "5". A non-numeric field makes
     * parseLong throw, and the method returns null.
     */
    public final JSONObject buildAverageServer(Server dummy, Server s1, Server s2) {

        JSONObject server = new JSONObject();
        try {
            server.put("id", String.valueOf(5));
            server.put("file", dummy.file);
            server.put("city", dummy.city);
            server.put("country", dummy.country);
            server.put("image", dummy.image);
            server.put("active", dummy.active);
            server.put("ip", maskIp(dummy.ip));
            server.put("speed", Long.toString((Long.parseLong(s1.speed) + Long.parseLong(s2.speed)) / 2));
            server.put("ping", Long.toString((Long.parseLong(s1.ping) + Long.parseLong(s2.ping)) / 2));
            server.put("score", Long.toString((Long.parseLong(s1.score) + Long.parseLong(s2.score)) / 2));
            server.put("weight", Long.toString((Long.parseLong(s1.weight) + Long.parseLong(s2.weight)) / 2));
            server.put("rank", String.valueOf(5));
            server.put("signal", dummy.signal);
            server.put("premium", "false");

            return server;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds servers, writes a CSV copy of the response under srv, parses it back, and writes
     * the final list into appdetails.json in the files directory. It then reads that file back and
     * hands off to ServerPicker or stops the service.
     */
    public void saveServers(String response) {

        if (imageKeys != null) {
            imageKeys.clear();
        }

        if (servers != null) {
            servers.clear();
        }

        File folder = new File(instance.getFilesDir(), "srv");
        if (!folder.exists()) {
            folder.mkdir();
        }

        try {

            // serverJson must be a JSON object here; a parse failure falls to the JSONException
            // catch and skips the write, but the read-back below still runs.
            JSONObject jsonObject = new JSONObject(serverJson);

            // Servers already listed in the details file
            JSONArray vpn = null, free = null;
            // Counts the template entries kept in servers, so serverCount can add them to the row
            // count.
            int index = 0;
            try {
                free = jsonObject.getJSONArray("free");
            } catch (JSONException e) {
            }
            if (free != null) {
                index = 0;
                for (int i = 0; i < free.length(); i++) {
                    try {
                        Server sv = new Server(free.getJSONObject(i));
                        servers.add(sv);
                        index++;
                    } catch (Exception e) {
                    }
                }
            } else {
                free = new JSONArray();
            }

            // Deleted first because the writer below opens the file in append mode, which would
            // otherwise stack rows on the previous run's.
            File csvWrite = new File(folder, "serverdetails.csv");
            if (csvWrite.exists()) {
                csvWrite.delete();
            }

            try {
                CsvWriter writer = new CsvWriter();
                List<String[]> rows = new ArrayList<String[]>();

                // Keeps only the text after the first "*vpn_servers" marker and splits it on "\n";
                // without the marker, index 1 throws and no rows are written.
                String[] content = response.split("\\*vpn_servers")[1].split("\n");
                // Read at most 200 lines
                int len = content.length;
                if (content.length > 200) {
                    len = 200;
                }

                String[] arrayContent = null;
                for (int q = 0; q < len; q++) {

                    arrayContent = content[q].split(",");

                    // Lines with no comma, such as blank or trailer lines, are dropped.
                    if (arrayContent != null && arrayContent.length > 1) {
                        // split the line into an array.
                        rows.add(arrayContent);
                    }
                }

                try {
                    writer.write(new FileWriter(csvWrite, true), rows);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }

            FileReader file_to_read = new FileReader(csvWrite);
            CsvReader csvReader = new CsvReader();
            // The first kept line becomes the header, so fields are read by column name below.
            csvReader.setContainsHeader(true);
            CsvContainer csv = csvReader.read(file_to_read);
            file_to_read.close();

            // The name ends in "\r" because splitting on "\n" alone leaves the carriage return on
            // the last header field of CRLF text.
            String TXT_COLUMN = "OpenVPN_ConfigData_Base64\r";

            try {
                // Starts as rows plus template entries; each row that fails below lowers it by
                // one.
                serverCount = csv.getRowCount() + index;

                JSONObject newVpn;

                CsvRow record = null;
                for (int i = 0; i < csv.getRowCount(); i++) {

                    record = csv.getRow(i);
                    long speed = -1, score = -1, ping = -1;
                    // The first row's score is taken as the starting maximum, so maxScore reflects
                    // this response rather than an earlier run.
                    if (i == 0) {
                        // Compute max Score
                        maxScore = Long.parseLong(record.getField("Score"));
                    }

                    newVpn = new JSONObject();
                    try {
                        // The id is the position the entry will take in free: the finally block
                        // always appends newVpn, even for a failed row, which keeps ids and
                        // positions in step for applyWeights.
                        newVpn.put("id", Integer.toString(free.length()));

                        // Get Base64 encoded string
                        try {
                            // A missing or bad base64 field only leaves "file" unset; the row is
                            // still kept.
                            byte[] decode = Base64.decode(record.getField(TXT_COLUMN), Base64.DEFAULT);
                            newVpn.put("file", new String(decode, StandardCharsets.UTF_8));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String cty = record.getField("CountryShort");
                        newVpn.put("city", record.getField("CountryLong"));
                        newVpn.put("country", record.getField("CountryLong"));
                        newVpn.put("image", cty);
                        // For the country code KR, city is replaced by a fixed name while country
                        // keeps the CSV value.
                        if (cty.equalsIgnoreCase("KR")) {

                            newVpn.put("city", "Republic of Korea");
                        }

                        newVpn.put("ip", record.getField("IP"));
                        newVpn.put("active", "true");

                        try {
                            // A value that does not parse stays -1 and does not change the
                            // maximum.
                            speed = Long.parseLong(record.getField("Speed"));
                            if (speed > (long) maxSpeed) {
                                maxSpeed = speed;
                            }

                        } catch (NumberFormatException nfe) {
                        }

                        try {
                            ping = Long.parseLong(record.getField("Ping"));
                            if (ping > (long) maxPing) {
                                maxPing = ping;
                            }

                        } catch (NumberFormatException nfe) {
                        }

                        try {
                            score = Long.parseLong(record.getField("Score"));
                            if (score > (long) maxScore) {
                                maxScore = score;
                            }

                        } catch (NumberFormatException nfe) {
                        }

                        newVpn.put("speed", Long.toString(speed));
                        newVpn.put("ping", Long.toString(ping));
                        newVpn.put("score", Long.toString(score));
                        newVpn.put("weight", "-1");
                        newVpn.put("rank", "-1");

                        // Initial signal, updated when ranking
                        newVpn.put("signal", "a");
                        newVpn.put("premium", "false");

                        Server switcher = new Server(newVpn);
                        // Only rows that reach this point are added to servers; an exception above
                        // skips this and lowers serverCount instead.
                        servers.add(switcher);

                    } catch (Exception e) {

                        // Current VPN Data is corrupted or not available, ignore.
                        serverCount--;
                    } finally {
                        // add to array
                        free.put(newVpn);
                    }
                }
            } catch (Exception e) {
            }

            // Compute weight
            vpn = applyWeights(free);
            // Sorting happens after weights are set, so assignSignals sees the servers in weight
            // order and ranks them by sorted position.
            Collections.sort(servers, Server.BY_WEIGHT);

            // The extra 1 counts the averaged entry that assignSignals inserts.
            serverCount = servers.size() + 1;
            // Assign signals/premium/rank
            vpn = assignSignals(vpn);

            // Replaces the template's "free" array with the weighted, ranked array.
            jsonObject.put("free", vpn);

            try {
                // MODE_PRIVATE overwrites any earlier appdetails.json with this run's list.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(instance.openFileOutput("appdetails.json", Context.MODE_PRIVATE));
                outputStreamWriter.write(jsonObject.toString());
                outputStreamWriter.close();
            } catch (IOException e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Try to load cached version
        new Thread() {
            @Override
            public void run() {
                // The anonymous Thread's run() is called directly, so this body runs on the
                // current thread, not on a new one.
                super.run();

                // Load file details
                String res = readFile(instance, "appdetails.json");

                if (res != null) {
                    cachedDetails = res;
                    LoadState.cacheLoaded = true;
                } else {
                    LoadState.cacheLoaded = false;
                }

                // On success ServerPicker gets the service; if the file cannot be read, the
                // service stops now and the pending two-minute stop is cancelled.
                if (LoadState.cacheLoaded) {
                    new ServerPicker(ServiceUpdateServers.this).run();
                } else {
                    stopSelf();
                    handler.removeCallbacks(stopRunnable);
                }

            }
        }.run();
    }

    /**
     * Walks servers in sorted order and copies each matching JSON entry into a new array with its
     * signal, rank and premium set. It relies on applyWeights having set each id to that entry's
     * position in vpn. It returns vpn unchanged if nothing was copied.
     */
    public final JSONArray assignSignals(JSONArray vpn) {

        JSONArray newVPN = new JSONArray();

        try {

            // Cleared so premiumFlag counts first-of-country occurrences from the start of the
            // sorted order.
            if (imageKeys != null && !imageKeys.isEmpty()) {
                imageKeys.clear();
            }

            String signal = null, rank = null, premium = "false";

            if (servers != null && servers.size() > 0) {

                for (int index = 0; index < servers.size(); index++) {

                    Server server = servers.get(index);
                    // A ping left at -1 from parsing falls in the lowest bucket and gets signal
                    // "a".
                    long ping = Long.parseLong(server.ping);

                    // Buckets: up to 50 is "a", 51 to 100 "b", 101 to 150 "c", 151 to 250 "d",
                    // above 250 "e".
                    if (ping <= 50) {
                        signal = "a";
                    } else if (ping > 50 && ping <= 100) {
                        signal = "b";
                    } else if (ping > 100 && ping <= 150) {
                        signal = "c";
                    } else if (ping > 150 && ping <= 250) {
                        signal = "d";
                    } else {
                        signal = "e";
                    }

                    // Get premium
                    premium = premiumFlag(index, server.image, servers.size());

                    // ranking
                    rank = Integer.toString(index);

                    // Ranks run 0 to 4 and then jump from 6 on, leaving rank 5 to the averaged
                    // entry.
                    if (index > 4) {
                        rank = Integer.toString(index + 1); //format for offset reserved for average server
                    }

                    server.signal = signal;
                    server.premium = premium;
                    server.rank = rank;

                    // Update JSON particles
                    try {

                        // The server object and its JSON entry are both updated, so the list in
                        // memory and the saved JSON agree.
                        JSONObject jsonObject = vpn.getJSONObject(Integer.parseInt(server.id));
                        jsonObject.put("rank", rank);
                        jsonObject.put("signal", signal);
                        jsonObject.put("premium", premium);
                        newVPN.put(jsonObject);

                    } catch (JSONException e) {
                        // Skipping here also skips the averaged entry when the failing server is
                        // at index 4.
                        continue;
                    }

                    // The averaged entry goes right after the fifth server. It takes its details
                    // from the top server and its figures from servers 4 and 5, or from servers 3
                    // and 4 when there is no sixth.
                    if (index == 4) {
                        // Add the average VPN after index 4
                        try {
                            if ((index + 1) < servers.size()) {
                                JSONObject avg1 = buildAverageServer(servers.get(0), server, servers.get(index + 1));
                                if (avg1 != null) {
                                    newVPN.put(avg1);
                                }
                            } else {
                                JSONObject avg1 = buildAverageServer(servers.get(0), servers.get(index - 1), server);
                                if (avg1 != null) {
                                    newVPN.put(avg1);
                                }
                            }
                        } catch (Exception e) {

                            // Corrupted item, ignore
                            serverCount--;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        try {
            // An empty result, such as when no server matched, falls back to the array passed in.
            if (newVPN.length() == 0) {
                // Show original list
                return vpn;
            }
        } catch (Exception e) {
            return vpn;
        }

        return newVPN;
    }

    /**
     * Sets each server's weight in servers order and copies its JSON entry from oldVPN into a new
     * array. A non-numeric speed, ping or score stops the loop through the outer catch, keeping
     * what was copied so far.
     */
    public final JSONArray applyWeights(JSONArray oldVPN) {

        // Cleared so the first-of-country bonus restarts for each run.
        if (weightKeys != null && !weightKeys.isEmpty()) {
            weightKeys.clear();
        }

        JSONArray newVPN = new JSONArray();

        try {
            if (servers != null && servers.size() > 0) {
                for (int index = 0; index < servers.size(); index++) {

                    Server server = servers.get(index);
                    // The country code in image decides the first-of-country bonus, so the servers
                    // order decides which server of a country gets it.
                    String weight = computeWeight(Long.parseLong(server.speed), Long.parseLong(server.ping), Long.parseLong(server.score), server.image);
                    server.weight = weight;
                    try {
                        // server.id must be the entry's position in oldVPN; a missing position
                        // throws JSONException and the server is left out of the new array with
                        // its id unchanged.
                        JSONObject jsonObject = oldVPN.getJSONObject(Integer.parseInt(server.id));
                        jsonObject.put("weight", weight);
                        newVPN.put(jsonObject);
                        // The id becomes the position in newVPN, where assignSignals looks it up.
                        server.id = Integer.toString(newVPN.length() - 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }

        try {
            // Returns the input array if no entry was copied.
            if (newVPN.length() == 0) {
                // Show original list
                return oldVPN;
            }
        } catch (Exception e) {
            return oldVPN;
        }

        return newVPN;
    }

    /**
     * Changes three characters: the first digit after the first dot becomes 5, the first digit
     * after the last dot becomes 2, and the last character becomes 9. If that throws, the text up
     * to and including the last dot is kept and 9 is appended.
     */
    public final String maskIp(String ip) {


        try {
            StringBuilder ipString = new StringBuilder(ip);
            ipString.setCharAt(ipString.lastIndexOf(".") + 1, '2');
            ipString.setCharAt(ipString.indexOf(".") + 1, '5');
            ipString.setCharAt(ipString.length() - 1, '9');
            return ipString.toString();
        } catch (Exception e) {
            // With no dot, lastIndexOf gives -1 and the result is just "9"; a null ip throws from
            // here.
            return ip.substring(0, ip.lastIndexOf(".") + 1) + "9";
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // On API 26 and above a started service must go to the foreground, so a notification is
        // built and shown before any work begins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
                // Create the NotificationChannel
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel id is the package name; it is created only if it does not exist yet,
                // with low importance.
                NotificationChannel channel = mNotificationManager.getNotificationChannel(this.getPackageName());
                if (channel == null) {
                    channel = new NotificationChannel(this.getPackageName(), this.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription(this.getString(R.string.app_name));
                    mNotificationManager.createNotificationChannel(channel);
                }

                // Notification Layout
                int layoutId = R.layout.notification_view;
                RemoteViews contentView = new RemoteViews(this.getPackageName(), layoutId);
                // Build notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), this.getPackageName());
                // The custom layout and icon are set straight on the builder's notification and
                // marked ongoing, grouped under the package name.
                builder.mNotification.contentView = contentView;
                builder.mNotification.icon = R.drawable.ic_notification_icon;
                builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                builder.mGroupKey = this.getPackageName();
                notification = builder.build();

            }

            // 232 is the notification id used to show the notification while the service runs.
            this.startForeground(232, notification);

        }
    }

    @Override
    public void onDestroy() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // true also removes the foreground notification when the service ends.
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * Binding is not supported; returning null means clients can only start the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
