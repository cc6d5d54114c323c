package app.vpn.ui;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.privovia.speedgamevpn.ServiceUpdateServers;

import java.nio.charset.StandardCharsets;

/**
 * Either publishes a freshly fetched server list or reads the stored one, depending on
 * ServerListState.fetched.
 */
public class ConfigFetcher implements RequestQueue.RequestFinishedListener<String> {

    public final ServiceUpdateServers service;

    public ConfigFetcher(ServiceUpdateServers service) {
        this.service = service;
    }

    @Override
    public void onRequestFinished(Request<String> remoteConfigComplete) {


        // a freshly fetched list is uploaded to storage, otherwise the stored copy is downloaded
        if (ServerListState.fetched) {
            new Thread() {
                public void run() {
                    super.run();
                    ServiceUpdateServers service = ConfigFetcher.this.service;
                    String csv = service.name;

                    // The same text is applied locally right away, because saveServers does not
                    // wait for the upload result.
                    c.d.d.t.a0 uploadTask = c.d.d.t.c_2.b().d().b("vpn/vpncsv.csv").d(csv.getBytes(StandardCharsets.UTF_8));
                    uploadTask.q(new UploadFailureListener(service));
                    uploadTask.r(new UploadSuccessListener(service));
                    service.saveServers(service.name);
                    // Reset after each pass, so the next call downloads unless another fetch
                    // succeeds first.
                    ServerListState.fetched = false;
                }
            }.run();
        } else {

            new Thread() {
                public void run() {
                    super.run();


                    ServiceUpdateServers service = ConfigFetcher.this.service;
                    // 3145728 is 3 × 1024 × 1024.
                    c.d.b.c.k.j_2 downloadTask = c.d.d.t.c_2.b().d().b("vpn/vpncsv.csv").c(3145728L);
                    downloadTask.f(c.d.b.c.k.l.a, new ServersSuccessListener(service));
                    downloadTask.d(c.d.b.c.k.l.a, new ServersFailureListener(service));

                    ServerListState.fetched = false;
                }
            }.run();
        }

    }


}
