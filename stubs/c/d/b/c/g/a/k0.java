// Stand-in for the mobile ads configuration flags; R2 ("initialization service available") is off.
package c.d.b.c.g.a;

import android.content.Context;

public final class k0 {

    public static final x<Boolean> R2 = new x<>(false);

    private k0() {
    }

    /** Loads the flags; this stand-in keeps their defaults. */
    public static void a(Context context) {
    }
}
