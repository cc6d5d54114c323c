package app.vpn.ui;

import com.privovia.speedgamevpn.ServiceUpdateServers;

/**
 * A failed fetch makes ConfigFetcher download the stored list instead.
 */
public class ServiceErrorListener implements c.b.c.p.a_2 {

    public ServiceErrorListener(ServiceUpdateServers test) {
    }

    @Override
    public void a(c.b.c.t error) {
        ServerListState.fetched = false;
    }
}
