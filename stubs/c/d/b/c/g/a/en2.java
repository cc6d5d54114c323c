// Stand-in for the mobile ads settings manager: the singleton the splash screen initializes ads through.
package c.d.b.c.g.a;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class en2 {

    private static en2 instance;

    /** Guards the flags and the listener list. */
    public final Object b = new Object();
    /** Listeners waiting for initialization to complete. */
    public final ArrayList<OnInitializationCompleteListener> a = new ArrayList<>();
    /** Initialization has started. */
    public boolean d;
    /** Initialization has completed. */
    public boolean e;
    /** The ads service; made by d(context). */
    public bm2 c_4;
    /** The status handed to listeners. */
    public InitializationStatus h;

    public static synchronized en2 e() {
        if (instance == null) {
            instance = new en2();
        }
        return instance;
    }

    /** The current initialization status. */
    public InitializationStatus a() {
        synchronized (b) {
            if (h == null) {
                h = new jn2(this);
            }
            return h;
        }
    }

    /** The version of this stand-in; it does not end in "0", so callers take the "no initialization service" path. */
    public String b() {
        return "stand-in-1";
    }

    /** Makes the ads service if there is none yet. */
    public void d(Context context) {
        synchronized (b) {
            if (c_4 == null) {
                c_4 = new bm2();
            }
        }
    }

    /** Listener for the service's initialization status; the stand-in service never calls it. */
    public class a_2 {

        public a_2(Object unused) {
        }
    }
}
