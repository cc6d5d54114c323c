// Stand-in for the mobile ads remote ad manager: gives the ad's metadata.
package c.d.b.c.g.a;

import android.os.Bundle;
import android.os.RemoteException;

public interface gl2 {

    Bundle V() throws RemoteException;
}
