// Stand-in for the mobile ads adapter initializer: nothing to initialize on this host.
package c.d.b.c.g.a;

import android.content.Context;

public class sa {

    public static sa b;

    public void a(Context context, String appId) {
    }
}
