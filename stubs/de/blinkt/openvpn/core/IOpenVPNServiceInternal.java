// Stand-in for the VPN engine's control handle: stops the VPN.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

public class IOpenVPNServiceInternal {

    private final Context context;

    public IOpenVPNServiceInternal(Context context) {
        this.context = context;
    }

    /** Stops the VPN; returns whether it was connected. */
    public boolean stopVPN(boolean replaceConnection) throws RemoteException {
        boolean wasConnected = OpenVPNService.K;
        OpenVPNService.K = false;
        context.stopService(new Intent(context, OpenVPNService.class));
        return wasConnected;
    }
}
