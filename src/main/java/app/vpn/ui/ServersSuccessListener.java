package app.vpn.ui;

import com.privovia.speedgamevpn.ServiceUpdateServers;

import java.nio.charset.StandardCharsets;

import c.d.b.c.k.g_2;

/* Success listener that passes the downloaded bytes to the service as text.
 */
public class ServersSuccessListener implements g_2<byte[]> {

    public final ServiceUpdateServers service;

    public ServersSuccessListener(ServiceUpdateServers serviceUpdateServers) {
        service = serviceUpdateServers;
    }

    @Override
    public void a(byte[] bytes) {
        // Decoded as UTF-8 and kept in name before the update uses it.
        service.name = new String(bytes, StandardCharsets.UTF_8);
        service.saveServers(service.name);
    }
}
