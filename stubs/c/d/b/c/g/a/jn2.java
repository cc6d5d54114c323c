// Stand-in for the mobile ads initialization status reported when no initialization service runs.
package c.d.b.c.g.a;

import c.d.b.c.a.y.b_2;

public class jn2 implements b_2 {

    public final en2 settings;

    public jn2(en2 settings) {
        this.settings = settings;
    }
}
