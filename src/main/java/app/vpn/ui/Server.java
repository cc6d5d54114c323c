/*
 * Holds one server entry as string fields, filled from a JSON object or left null by the
 * no-argument constructor. Static helpers format a bit rate in binary units, sort servers by
 * numeric weight, and schedule an exact wake-up broadcast to ReceiverAlarm.
 */
package app.vpn.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.privovia.speedgamevpn.ReceiverAlarm;

import java.text.DecimalFormat;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class Server {

    public String id;
    public String file;
    public String city;
    public String country;
    public String image;
    public String ip;
    public String active;
    public String signal;
    public String premium;
    public String speed;
    public String ping;
    public String score;
    public String weight;
    public String rank;

    /**
     * Picks the unit by powers of 1024 and prints one decimal. 1536 gives 1536 / 1024 = "1.5
     * Kbps", and 3145728 gives "3.0 Mbps". Anything below 1024, including negatives, stays in bps.
     */
    public static String formatBitrate(long bitrate) {
        float f = (float) bitrate;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return f < 1024.0f ? decimalFormat.format((double) f) + " bps" : f >= 1024.0f && f < 1048576.0f ? decimalFormat.format((double) (f / 1024.0f)) + " Kbps" : f >= 1048576.0f && f < 1.07374182E9f ? decimalFormat.format((double) (f / 1048576.0f)) + " Mbps" : f >= 1.07374182E9f ? decimalFormat.format((double) (f / 1.07374182E9f)) + " Gbps" : "???";
    }

    // Orders servers by descending weight.
    public static Comparator<Server> BY_WEIGHT = new Comparator<Server>() {
        @Override
        public int compare(Server server, Server server2) {
            try {
                return Long.compare(Long.parseLong(server2.weight), Long.parseLong(server.weight));
            } catch (NumberFormatException e) {
                // A weight that fails to parse, including null, returns -1, which places the first
                // argument first whatever the order.
                return -1;
            }
        }
    };

    /**
     * Cancels any pending alarm for the same ReceiverAlarm intent and request code 0, then sets a
     * new exact RTC wake-up 20,000,000 ms (5 h 33 min 20 s) from now. Any exception from either
     * step is ignored.
     */
    public static void scheduleAlarm(Context context) {
        Intent intent = new Intent("com.privovia.speedgamevpn.ReceiverAlarm");
        intent.setClass(context, ReceiverAlarm.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.cancel(broadcast);
        } catch (Exception e) {
        }
        try {
            // From Android M on, setExactAndAllowWhileIdle lets the alarm fire during Doze idle
            // mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 20000000, broadcast);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 20000000, broadcast);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Fields are read in order, and the first missing key stops the rest. If "signal" is absent,
     * id through active are set and signal through rank stay null.
     */
    public Server(JSONObject json) {
        try {
            this.id = json.getString("id");
            this.file = json.getString("file");
            this.city = json.getString("city");
            this.country = json.getString("country");
            this.image = json.getString("image");
            this.ip = json.getString("ip");
            this.active = json.getString("active");
            this.signal = json.getString("signal");
            this.premium = json.getString("premium");
            this.speed = json.getString("speed");
            this.ping = json.getString("ping");
            this.score = json.getString("score");
            this.weight = json.getString("weight");
            this.rank = json.getString("rank");
        } catch (JSONException e) {
        }
    }

    public Server() {

    }
}
