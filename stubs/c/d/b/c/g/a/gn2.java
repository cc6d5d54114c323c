// Stand-in for the mobile ads task that completes initialization: marks it done and calls every waiting listener with the status.
package c.d.b.c.g.a;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Under the settings lock, marks initialization done and takes the waiting listeners; then calls
 * them, plus its own listener once, outside the lock.
 */
public class gn2 implements Runnable {

    public final en2 settings;
    public final OnInitializationCompleteListener listener;

    public gn2(en2 settings, OnInitializationCompleteListener listener) {
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<OnInitializationCompleteListener> waiting;
        synchronized (settings.b) {
            settings.d = false;
            settings.e = true;
            waiting = new ArrayList<>(settings.a);
            settings.a.clear();
        }
        if (!waiting.contains(listener)) {
            waiting.add(listener);
        }
        InitializationStatus status = settings.a();
        for (OnInitializationCompleteListener each : waiting) {
            each.onInitializationComplete(status);
        }
    }
}
