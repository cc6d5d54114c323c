// Stand-in for the billing broadcast manager: its context (`a`) and the purchases-updated receiver (`b`).
package c.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class c_2 {

    public final Context a;
    public final b_2 b = new b_2();

    public c_2(Context context) {
        a = context;
    }

    /** Receiver for the store's purchases-updated broadcast; `b` is true once registered. */
    public class b_2 extends BroadcastReceiver {

        public boolean b;

        /** Only the absent Play Store sends this broadcast, so it carries nothing to act on. */
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
