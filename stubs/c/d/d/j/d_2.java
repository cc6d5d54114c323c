// Stand-in for the crash reporter: recorded exceptions are kept and logged.
package c.d.d.j;

import android.util.Log;

import c.d.d.j.e.k.h0;

public class d_2 {

    private static final d_2 instance = new d_2();

    /** The reporter's core. */
    public final h0 a = new h0();

    public static d_2 a() {
        return instance;
    }

    /** Records a non-fatal exception. */
    public void b(Throwable e) {
        if (e == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        a.g.recorded.add(e);
        Log.e("FirebaseCrashlytics", "Recorded exception", e);
    }
}
