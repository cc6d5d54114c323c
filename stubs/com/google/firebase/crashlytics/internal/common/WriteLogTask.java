// Stand-in for the crash reporter's "write a log message" job.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public class WriteLogTask implements Runnable {

    public final CrashlyticsController controller;
    /** Milliseconds since the reporter started. */
    public final long timestamp;
    public final String message;

    public WriteLogTask(CrashlyticsController controller, long timestamp, String message) {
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
