// Stand-in for the crash reporter's controller: keeps the recorded exceptions and log lines.
package com.google.firebase.crashlytics.internal.common;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class CrashlyticsController {

    public final CrashlyticsBackgroundWorker backgroundWorker = new CrashlyticsBackgroundWorker();
    public final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());
    public final List<String> logLines = Collections.synchronizedList(new ArrayList<>());

    /** Runs the controller's work; here at once, on the caller's thread. */
    public static class CrashlyticsBackgroundWorker {

        public void submit(Runnable task) {
            task.run();
        }
    }
}
