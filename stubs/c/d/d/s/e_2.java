// Stand-in for Remote Config: its context, settings and defaults. It fetches nothing, so the defaults given are the values.
package c.d.d.s;

import android.content.Context;

import c.d.d.s.o.m;

public class e_2 {

    public final Context a;
    /** The defaults cache. */
    public final c.d.d.s.o.e_2 f;
    /** The fetch settings. */
    public final m i;

    public e_2(Context context, String namespace) {
        a = context;
        f = new c.d.d.s.o.e_2();
        i = new m(context.getSharedPreferences("frc_" + namespace + "_settings", Context.MODE_PRIVATE));
    }
}
