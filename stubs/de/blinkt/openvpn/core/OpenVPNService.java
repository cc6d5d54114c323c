// Stand-in for the VPN engine's service: on this host it opens no tunnel; starting it with a profile marks the VPN connected.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class OpenVPNService extends Service {

    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.core.PROFILE";

    /** True while the VPN is connected. */
    public static volatile boolean K;

    /** Starts the service with the profile text; a non-empty profile marks the VPN connected. */
    public static void start(Context context, String profile) {
        if (profile == null || profile.isEmpty()) {
            Log.w("OpenVPNService", "No profile; not connecting.");
            return;
        }
        e.a.a.j.x.e(context).setConnected(profile);
        K = true;
        context.startService(new Intent(context, OpenVPNService.class).putExtra(EXTRA_PROFILE, profile));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        K = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
