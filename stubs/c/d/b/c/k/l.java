// Stand-in for the Play services task executors: `a` runs work on the main thread.
package c.d.b.c.k;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class l {

    /** Posts each command to the main looper. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);

    private l() {
    }
}
