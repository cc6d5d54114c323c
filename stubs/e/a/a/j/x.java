// Stand-in for the VPN engine's profile manager: remembers the profile last connected, in its preferences.
package e.a.a.j;

import android.content.Context;
import android.content.SharedPreferences;

import de.blinkt.openvpn.core.OpenVPNService;

public class x {

    private final SharedPreferences prefs;

    private x(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vpn_profiles", Context.MODE_PRIVATE);
    }

    /** The profile manager of the context's application. */
    public static x e(Context context) {
        return new x(context);
    }

    /** Marks the VPN and its last connected profile as disconnected. */
    public static void k(Context context) {
        OpenVPNService.K = false;
        e(context).prefs.edit().remove("connected_profile").apply();
    }

    /** Remembers the profile as the one connected. */
    public void setConnected(String profile) {
        prefs.edit().putString("connected_profile", profile).apply();
    }
}
