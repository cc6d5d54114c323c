// Stand-in for the crash reporter: recorded exceptions are kept and logged.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /** The reporter's core. */
    public final CrashlyticsCore core = new CrashlyticsCore();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /** Records a non-fatal exception. */
    public void recordException(Throwable e) {
        if (e == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        core.controller.recorded.add(e);
        Log.e("FirebaseCrashlytics", "Recorded exception", e);
    }
}
