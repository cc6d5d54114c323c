package app.vpn.ui;

import com.privovia.speedgamevpn.ServiceUpdateServers;
import com.privovia.speedgamevpn.WelcomeActivity;

import b.i.b.b_2;
import c.b.c.n;
import c.b.c.o;
import app.net.cache.d_2;
import c.b.c.v.h_2;

import java.util.concurrent.Callable;

/**
 * Listener that fills the OVPN config into the app details, then queues the request for the VPN
 * Gate server list.
 */
public class ServersLoadListener implements o.a_2<String> {

    public final WelcomeActivity activity;

    public ServersLoadListener(WelcomeActivity welcomeDevActivity) {
        activity = welcomeDevActivity;

    }

    @Override
    public void a(n<String> request) {
        activity.animHandler.post(new Runnable() {
            @Override
            public void run() {
                // Proceeds only when the app details still hold the placeholder token and are
                // longer than 10 characters.
                if (activity.serverListSource != null && activity.serverListSource.length() > 10 && activity.serverListSource.contains("base64_encoded_ovpnfile")) {
                    OvpnConfigLoader.load(activity, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            try {
                                String config = OvpnConfigLoader.config;
                                // Requires more than 10 characters and at least one "remote "
                                // directive.
                                if (config != null && config.length() > 10 && config.contains("remote ")) {
                                    // Put the config's remote host and the config itself into the app details.
                                    String remoteHost = config.split("remote ")[1].split(" ")[0];
                                    activity.serverListSource = activity.serverListSource.replace("203.0.113.13", remoteHost);
                                    activity.serverListSource = activity.serverListSource.replace("base64_encoded_ovpnfile", config);
                                    // Cleared so the same config is not applied a second time.
                                    OvpnConfigLoader.config = "";
                                } else {
                                    activity.serverListSource = ServiceUpdateServers.readAsset(activity, "appdetails.json");
                                }
                            } catch (Exception e) {
                                activity.serverListSource = ServiceUpdateServers.readAsset(activity, "appdetails.json");
                            }
                            o queue = b_2.S(activity);
                            ((d_2) queue.e).a();
                            // Method 0 is passed to the h_2 constructor. A success stores the list
                            // and marks it ready, and an error marks it not ready.
                            queue.a(new h_2(0, "https://www.vpngate.net/api/iphone/", new WelcomeSuccessListener(activity), new ParamErrorListener(activity)));
                            // ConfigLoadListener then chooses between uploading and downloading
                            // based on that ready flag.
                            queue.b(new ConfigLoadListener(activity));
                            return null;
                        }
                    });
                }
            }
        });
    }
}
