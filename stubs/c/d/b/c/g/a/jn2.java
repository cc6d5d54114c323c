// Stand-in for the mobile ads initialization status reported when no initialization service runs.
package c.d.b.c.g.a;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class jn2 implements InitializationStatus {

    public final en2 settings;

    public jn2(en2 settings) {
        this.settings = settings;
    }
}
