/*
 * Runs each time a Volley request in the queue finishes, and uses the shared
 * ServerListState.fetched flag to choose which way the server list file in Firebase Storage moves.
 * The response and error listeners set that flag. When it is set, the text held in
 * service.serverListText is uploaded and also saved on the device. Otherwise the stored file is
 * downloaded and passed to the server success and failure listeners on the main thread. Both
 * branches clear the flag, so a later finish event downloads unless a new response sets it again.
 */
package app.vpn.ui;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.privovia.speedgamevpn.ServiceUpdateServers;

import java.nio.charset.StandardCharsets;

public class ConfigFetcher implements RequestQueue.RequestFinishedListener<String> {

    public final ServiceUpdateServers service;

    public ConfigFetcher(ServiceUpdateServers service) {
        this.service = service;
    }

    @Override
    public void onRequestFinished(Request<String> request) {


        // a freshly fetched list is uploaded to storage, otherwise the stored copy is downloaded
        if (ServerListState.fetched) {
            new Thread() {
                public void run() {
                    super.run();
                    ServiceUpdateServers service = ConfigFetcher.this.service;
                    String csv = service.serverListText;

                    // The same text is applied locally right away, because saveServers does not
                    // wait for the upload result.
                    UploadTask uploadTask = FirebaseStorage.getInstance().getReference().child("vpn/vpncsv.csv").putBytes(csv.getBytes(StandardCharsets.UTF_8));
                    uploadTask.addOnFailureListener(new UploadFailureListener(service));
                    uploadTask.addOnSuccessListener(new UploadSuccessListener(service));
                    service.saveServers(service.serverListText);
                    // Clearing the flag here sends a repeated finish event to the download branch
                    // instead of uploading the same text again.
                    ServerListState.fetched = false;
                }
            }.run();
        } else {

            new Thread() {
                public void run() {
                    super.run();


                    ServiceUpdateServers service = ConfigFetcher.this.service;
                    // The 3145728-byte cap is 3 MiB; a larger stored file makes the download fail
                    // and reach ServersFailureListener.
                    Task<byte[]> downloadTask = FirebaseStorage.getInstance().getReference().child("vpn/vpncsv.csv").getBytes(3145728L);
                    downloadTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ServersSuccessListener(service));
                    downloadTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ServersFailureListener(service));

                    ServerListState.fetched = false;
                }
            }.run();
        }

    }


}
