package app.vpn.ui;

import com.privovia.speedgamevpn.ServiceUpdateServers;

/**
 * Keeps the fetched text in service.name and marks it fresh for ConfigFetcher.
 */
public class ServiceUrlListener implements c.b.c.p.b_2 {

    public final ServiceUpdateServers service;

    public ServiceUrlListener(ServiceUpdateServers service) {
        this.service = service;
    }

    @Override
    public void a(Object e) {

        String response = (String) e;
        service.name = response;
        ServerListState.fetched = true;


    }
}
