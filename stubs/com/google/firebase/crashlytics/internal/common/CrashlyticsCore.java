// Stand-in for the crash reporter's core: its start time and its controller.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {

    /** When the reporter started, in epoch milliseconds. */
    public final long startTime = System.currentTimeMillis();
    public final CrashlyticsController controller = new CrashlyticsController();
}
