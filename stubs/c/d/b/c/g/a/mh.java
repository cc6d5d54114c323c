// Stand-in for the mobile ads mediation listener the adapter reports ad metadata to.
package c.d.b.c.g.a;

import android.os.Bundle;
import android.os.RemoteException;

public class mh {

    public MetadataReceiver a;

    /** The receiving end of the mediation listener. */
    public interface MetadataReceiver {

        void Z(Bundle metadata) throws RemoteException;
    }
}
