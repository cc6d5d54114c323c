// Stand-in for the Play services helpers the app calls: ads logging and a main-thread check.
package c.d.b.c.d;

import android.os.Looper;
import android.util.Log;

public final class l {

    private static final String TAG = "Ads";

    private l() {
    }

    /** Logs an informational message. */
    public static void F3(String message) {
        Log.i(TAG, message);
    }

    /** Logs a debug message. */
    public static void w3(String message) {
        Log.d(TAG, message);
    }

    /** Logs an error. */
    public static void t3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a failed remote call. */
    public static void A3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Throws IllegalStateException with the message unless called on the main thread. */
    public static void j(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
