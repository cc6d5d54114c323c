/*
 * When a Volley request finishes, posts work to the activity's animation handler that fills the
 * server list source with a VPN config and then starts a fresh fetch of the server list. The
 * config comes from OvpnConfigLoader. Its remote host and full text are substituted into fixed
 * markers in serverListSource, or the bundled appdetails.json is restored on any problem.
 * WelcomeSuccessListener, ParamErrorListener and ConfigLoadListener handle the new request's
 * outcome.
 */
package app.vpn.ui;

import com.privovia.speedgamevpn.ServiceUpdateServers;
import com.privovia.speedgamevpn.WelcomeActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.Callable;

public class ServersLoadListener implements RequestQueue.RequestFinishedListener<String> {

    public final WelcomeActivity activity;

    public ServersLoadListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;

    }

    @Override
    public void onRequestFinished(Request<String> request) {
        activity.animHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a source longer than 10 characters that still contains the
                // base64_encoded_ovpnfile marker is processed. Otherwise nothing runs, including
                // the follow-up fetch.
                if (activity.serverListSource != null && activity.serverListSource.length() > 10 && activity.serverListSource.contains("base64_encoded_ovpnfile")) {
                    OvpnConfigLoader.load(activity, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            try {
                                String config = OvpnConfigLoader.config;
                                if (config != null && config.length() > 10 && config.contains("remote ")) {
                                    // Put the config's remote host and the config itself into the app details.
                                    String remoteHost = config.split("remote ")[1].split(" ")[0];
                                    activity.serverListSource = activity.serverListSource.replace("203.0.113.13", remoteHost);
                                    activity.serverListSource = activity.serverListSource.replace("base64_encoded_ovpnfile", config);
                                    // Clearing the static config makes a later call fail the
                                    // length check and fall back to the asset, unless a new config
                                    // has been loaded.
                                    OvpnConfigLoader.config = "";
                                } else {
                                    activity.serverListSource = ServiceUpdateServers.readAsset(activity, "appdetails.json");
                                }
                            } catch (Exception e) {
                                activity.serverListSource = ServiceUpdateServers.readAsset(activity, "appdetails.json");
                            }
                            // The disk cache is cleared so that no earlier cached response is
                            // reused for the GET below.
                            RequestQueue queue = Volley.newRequestQueue(activity);
                            ((DiskBasedCache) queue.getCache()).clear();
                            // A success stores the list and marks it ready, and an error marks it not
                            // ready.
                            queue.add(new StringRequest(Request.Method.GET, "https://www.vpngate.net/api/iphone/", new WelcomeSuccessListener(activity), new ParamErrorListener(activity)));
                            queue.addRequestFinishedListener(new ConfigLoadListener(activity));
                            return null;
                        }
                    });
                }
            }
        });
    }
}
