package app.vpn.ui;

import com.android.volley.Response;

import com.privovia.speedgamevpn.ServiceUpdateServers;

/**
 * Keeps the fetched text in service.serverListText and marks it fresh for ConfigFetcher.
 */
public class ServiceUrlListener implements Response.Listener<String> {

    public final ServiceUpdateServers service;

    public ServiceUrlListener(ServiceUpdateServers service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {

        service.serverListText = response;
        ServerListState.fetched = true;


    }
}
