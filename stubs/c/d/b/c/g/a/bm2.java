// Stand-in for the mobile ads settings service: there is no ads service on this host, so its calls only record what they get.
package c.d.b.c.g.a;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public class bm2 {

    public en2.a_2 statusListener;
    public za adapterCreator;
    public boolean initialized;
    public ObjectWrapper<?> initCallback;

    public void J0(en2.a_2 listener) throws RemoteException {
        statusListener = listener;
    }

    public void Z4(za creator) throws RemoteException {
        adapterCreator = creator;
    }

    public void G0() throws RemoteException {
        initialized = true;
    }

    /** Keeps the initialization callback; with no service behind it, it is never called. */
    public void Q6(String appId, ObjectWrapper<?> callback) throws RemoteException {
        initCallback = callback;
    }
}
