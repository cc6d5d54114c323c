// Stand-in for the crash reporter's "write a log message" job.
package c.d.d.j.e.k;

import android.util.Log;

public class m implements Runnable {

    public final u controller;
    /** Milliseconds since the reporter started. */
    public final long timestamp;
    public final String message;

    public m(u controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        controller.logLines.add(timestamp + " " + message);
        Log.i("FirebaseCrashlytics", message);
    }
}
