/*
 * When a storage task fails, stops the update service and removes its pending stopRunnable from
 * the handler, so that callback does not run afterward.
 */
package app.vpn.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.privovia.speedgamevpn.ServiceUpdateServers;

public class ServersFailureListener implements OnFailureListener {

    public final ServiceUpdateServers service;

    public ServersFailureListener(ServiceUpdateServers serviceUpdateServers) {
        service = serviceUpdateServers;
    }

    @Override
    public void onFailure(Exception e) {
        service.stopSelf();
        service.handler.removeCallbacks(service.stopRunnable);
    }
}
