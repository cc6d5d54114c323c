/*
 * Runs when a Volley request finishes and picks one of two paths by LoadState.configReady. When
 * the flag is set, it uploads the activity's serverListText to the storage object vpn/vpncsv.csv
 * and parses that same text locally. Otherwise it downloads the stored object, and
 * WelcomeContentListener or WelcomeLoadFailureListener handles the result on the main thread. Both
 * paths clear the flag, so each successful fetch is used once.
 */
package app.vpn.ui;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import com.privovia.speedgamevpn.WelcomeActivity;

import java.nio.charset.StandardCharsets;

public class ConfigLoadListener implements RequestQueue.RequestFinishedListener<String> {

    public final WelcomeActivity activity;

    public ConfigLoadListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onRequestFinished(Request<String> request) {
        // True only after a successful fetch, which sets serverListText.
        if (LoadState.configReady) {
            // run() is called directly rather than start(), so this body executes synchronously on
            // the thread that invoked onRequestFinished.
            new Thread() {
                @Override
                public void run() {

                    super.run();

                    activity.rescanButton.setVisibility(View.GONE);

                    String configText = activity.serverListText;

                    // Upload the received config to storage.
                    UploadTask uploadTask = FirebaseStorage.getInstance().getReference().child("vpn/vpncsv.csv").putBytes(configText.getBytes(StandardCharsets.UTF_8));

                    uploadTask.addOnFailureListener(new WelcomeFailureListener(activity));
                    uploadTask.addOnSuccessListener(new WelcomeUploadSuccessListener(activity));

                    // Parsing begins right after the upload is queued and does not wait for it to
                    // succeed or fail.
                    activity.parseServerList(activity.serverListText);
                    LoadState.configReady = false;
                }
            }.run();
        }
        else {
             new Thread() {
                @Override
                public void run() {
                    super.run();

                    // Download the stored config instead.
                    Task<byte[]> task = FirebaseStorage.getInstance().getReference().child("vpn/vpncsv.csv").getBytes(3 * 1024 * 1024);

                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new WelcomeContentListener(activity));
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new WelcomeLoadFailureListener(activity));
                    LoadState.configReady = false;
                }
            }.run();
        }
    }
}
