/*
 * Picks one server entry from the cached details JSON, records its fields in the connection_data
 * preferences, caches the whole JSON in app_values and then stops the owning service. The index is
 * chosen first. The entry is then read into local strings, which fall back to the text NULL when
 * no array or entry is available, and those strings are written in one batch. Each write stage has
 * its own catch, so a failure in one stage still lets the later stages run.
 */
package app.vpn.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.privovia.speedgamevpn.ServiceUpdateServers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerPicker extends Thread {

    public final ServiceUpdateServers service;

    public ServerPicker(ServiceUpdateServers service) {
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        ServiceUpdateServers service = this.service;
        String id;
        String file;
        String city;
        String country;
        String image;
        String ip;
        String active;
        String signal;
        String premium;
        String speed;
        String ping;
        String score;
        String weight;
        String rank;
        JSONArray jsonArray = null;
        // The default index 5 remains when the user is not pro and either parsing fails or every
        // entry is premium. A five-entry array then fails the lookup below and yields NULL fields.
        int rand = 5;
        try {
            jsonArray = new JSONObject(service.cachedDetails).getJSONArray("free");
            if (service.profile.isProUnlocked()) {
                rand = 0;
            } else {
                // non-premium users get the first server that is not premium
                for (int i = 0; i < jsonArray.length(); i++) {
                    String premiumString = jsonArray.getJSONObject(i).getString("premium");
                    // Example: premium values true, true, false give rand 2.
                    if (premiumString.equalsIgnoreCase("false")) { rand = i; break; }
                }
            }
        } catch (Exception exception) {
            if (service.profile.isProUnlocked()) rand = 0;
        }

        int rank1 = rand;
        if (jsonArray != null) {
            try {
                // This early rank holds the chosen index. The batch below overwrites it with the
                // entry's own rank field if that batch is applied.
                service.getSharedPreferences("connection_data", Context.MODE_PRIVATE).edit().putString("rank", Integer.toString(rank1)).apply();
                JSONObject jsonObject = jsonArray.getJSONObject(rand);
                // a missing field leaves itself and every field read after it null
                id = null;
                file = null;
                city = null;
                country = null;
                image = null;
                ip = null;
                active = null;
                signal = null;
                premium = null;
                speed = null;
                ping = null;
                score = null;
                weight = null;
                rank = null;
                try {
                    id = jsonObject.getString("id");
                    file = jsonObject.getString("file");
                    city = jsonObject.getString("city");
                    country = jsonObject.getString("country");
                    image = jsonObject.getString("image");
                    ip = jsonObject.getString("ip");
                    active = jsonObject.getString("active");
                    signal = jsonObject.getString("signal");
                    premium = jsonObject.getString("premium");
                    speed = jsonObject.getString("speed");
                    ping = jsonObject.getString("ping");
                    score = jsonObject.getString("score");
                    weight = jsonObject.getString("weight");
                    rank = jsonObject.getString("rank");
                } catch (JSONException ignored) {
                }
            } catch (Exception exception) {
                // Reached when getJSONObject(rand) is out of range or the preference write above
                // throws.
                id = "NULL";weight = "NULL"; score = "NULL"; ping = "NULL"; country = "NULL"; image = "NULL"; ip = "NULL"; active = "NULL"; signal = "NULL"; premium = "NULL"; speed = "NULL"; file = "NULL"; city = "NULL"; rank = "NULL";
            }
        } else { id = "NULL";weight = "NULL"; score = "NULL"; ping = "NULL"; country = "NULL"; image = "NULL"; ip = "NULL"; active = "NULL"; signal = "NULL"; premium = "NULL"; speed = "NULL"; file = "NULL"; city = "NULL"; rank = "NULL"; }

        try {
            service.prefs = service.getSharedPreferences("connection_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putString("id", id);
            // A null file, left by a missing field, throws here. The catch then drops the whole
            // batch, so none of these keys change.
            editor.putString("file", Base64.encodeToString(file.getBytes(), Base64.DEFAULT));
            editor.putString("city", city);
            editor.putString("country", country);
            editor.putString("image", image);
            editor.putString("ip", ip);
            editor.putString("active", active);
            editor.putString("signal", signal);
            editor.putString("premium", premium);
            editor.putString("speed", speed);
            editor.putString("ping", ping);
            editor.putString("score", score);
            editor.putString("weight", weight);
            editor.putString("rank", rank);
            editor.apply();
        } catch (Exception ignored) {
        }

        try {
            service.prefs = service.getSharedPreferences("app_values", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = service.prefs.edit();
            // A rank of NULL or null throws here, so app_details and last_saved are skipped. A
            // negative rank also skips them but still applies an empty edit.
            int rankValue = Integer.valueOf(rank);
            if (rankValue >= 0) {
                editor2.putString("app_details", Base64.encodeToString(service.cachedDetails.getBytes(), Base64.DEFAULT));
                editor2.putLong("last_saved", System.currentTimeMillis());
            }
            editor2.apply();
        } catch (Exception | OutOfMemoryError ignored) {
        }

        // The service stops itself, and its pending stopRunnable is removed so that callback does
        // not run later.
        service.stopSelf();
        service.handler.removeCallbacks(service.stopRunnable);
    }
}
