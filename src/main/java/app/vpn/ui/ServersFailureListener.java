package app.vpn.ui;

import com.privovia.speedgamevpn.ServiceUpdateServers;

import c.d.b.c.k.f_2;

/**
 * Stops the service when the server download fails.
 */
public class ServersFailureListener implements f_2 {

    public final ServiceUpdateServers service;

    public ServersFailureListener(ServiceUpdateServers serviceUpdateServers) {
        service = serviceUpdateServers;
    }

    @Override
    public void d(Exception e) {
        service.stopSelf();
        // Removes the pending stop callback so it does not run after the service has already
        // stopped.
        service.handler.removeCallbacks(service.stopRunnable);
    }
}
