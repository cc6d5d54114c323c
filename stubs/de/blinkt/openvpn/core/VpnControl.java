// Stand-in for the VPN engine's control handle: stops the VPN.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

public class VpnControl {

    private final Context context;

    public VpnControl(Context context) {
        this.context = context;
    }

    /** Stops the VPN; returns whether it was connected. */
    public boolean S(boolean replaceConnection) throws RemoteException {
        boolean wasConnected = OpenVPNService.K;
        OpenVPNService.K = false;
        context.stopService(new Intent(context, OpenVPNService.class));
        return wasConnected;
    }
}
