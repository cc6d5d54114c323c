package app.vpn.ui;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import c.d.b.c.k.g0;
import c.d.b.c.k.j_2;
import c.d.b.c.k.l;
import c.d.d.t.a0;
import c.d.d.t.c_2;

import com.privovia.speedgamevpn.WelcomeActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class ConfigLoadListener implements RequestQueue.RequestFinishedListener<String> {

    public final WelcomeActivity activity;

    public ConfigLoadListener(WelcomeActivity welcomeDevActivity) {
        activity = welcomeDevActivity;
    }

    @Override
    public void onRequestFinished(Request<String> request) {
        // True only after a successful fetch, which sets tempString.
        if (LoadState.configReady) {
            new Thread() {
                @Override
                public void run() {

                    super.run();

                    activity.rescanButton.setVisibility(View.GONE);

                    String configText = activity.tempString;

                    // Upload the received config to storage.
                    a0 uploadTask = c_2.b().d().b("vpn/vpncsv.csv").d(configText.getBytes(StandardCharsets.UTF_8));

                    uploadTask.q(new WelcomeFailureListener(activity));
                    uploadTask.r(new WelcomeSuccessListener2(activity));

                    // The connection starts without waiting for the upload to finish.
                    activity.parseServerList(activity.tempString);
                    // Reset after each path so the next completion does not reuse an old list.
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
                    j_2 task = c_2.b().d().b("vpn/vpncsv.csv").c(3 * 1024 * 1024);

                    WelcomeContentListener successListener = new WelcomeContentListener(activity);
                    g0 taskImpl = (g0) task;
                    Executor executor = l.a;
                    taskImpl.f(executor, successListener);
                    taskImpl.d(executor, new WelcomeLoadFailureListener(activity));
                    LoadState.configReady = false;
                }
            }.run();
        }
    }
}
