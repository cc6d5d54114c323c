// Stand-in for the billing library's logger.
package c.b.a.b;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    /** Logs an informational message. */
    public static void f(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs a warning. */
    public static void g(String tag, String message) {
        Log.w(tag, message);
    }
}
