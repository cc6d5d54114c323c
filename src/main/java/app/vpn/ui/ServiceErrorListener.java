/*
 * Clears the shared fetched flag when a Volley request fails, so that ConfigFetcher downloads the
 * stored list instead of uploading.
 */
package app.vpn.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.privovia.speedgamevpn.ServiceUpdateServers;

public class ServiceErrorListener implements Response.ErrorListener {

    public ServiceErrorListener(ServiceUpdateServers service) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ServerListState.fetched = false;
    }
}
