// Stand-in for the mobile ads mediation adapter: holds its ad view and mediation listener, both absent until set.
package com.google.ads.mediation;

import c.d.b.c.g.a.fn2;

public class AbstractAdViewAdapter {

    public AdView adView;
    public Object mediationListener;

    /** The adapter's mediation listener, or null. */
    public static Object zza(AbstractAdViewAdapter adapter) {
        return adapter.mediationListener;
    }

    /** The adapter's ad view, or null. */
    public static AdView zzb(AbstractAdViewAdapter adapter) {
        return adapter.adView;
    }

    /** The banner view the adapter shows; `a` is its core. */
    public static class AdView {

        public fn2 a = new fn2();
    }
}
