package app.vpn.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.privovia.speedgamevpn.ServiceUpdateServers;

import java.nio.charset.StandardCharsets;

/* Success listener that passes the downloaded bytes to the service as text.
 */
public class ServersSuccessListener implements OnSuccessListener<byte[]> {

    public final ServiceUpdateServers service;

    public ServersSuccessListener(ServiceUpdateServers serviceUpdateServers) {
        service = serviceUpdateServers;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // Decoded as UTF-8 and kept in serverListText before the update uses it.
        service.serverListText = new String(bytes, StandardCharsets.UTF_8);
        service.saveServers(service.serverListText);
    }
}
