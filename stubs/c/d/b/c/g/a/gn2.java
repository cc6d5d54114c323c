// Stand-in for the mobile ads task that completes initialization: marks it done and calls every waiting listener with the status.
package c.d.b.c.g.a;

import c.d.b.c.a.y.b_2;
import c.d.b.c.a.y.c_2;

import java.util.ArrayList;
import java.util.List;

public class gn2 implements Runnable {

    public final en2 settings;
    public final c_2 listener;

    public gn2(en2 settings, c_2 listener) {
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<c_2> waiting;
        synchronized (settings.b) {
            settings.d = false;
            settings.e = true;
            waiting = new ArrayList<>(settings.a);
            settings.a.clear();
        }
        if (!waiting.contains(listener)) {
            waiting.add(listener);
        }
        b_2 status = settings.a();
        for (c_2 each : waiting) {
            each.a(status);
        }
    }
}
