// Stand-in for the mobile ads initialization callback the settings service would call back; the stand-in service never does.
package c.d.b.c.g.a;

import android.content.Context;

public class hn2 {

    public final en2 settings;
    public final Context context;

    public hn2(en2 settings, Context context) {
        this.settings = settings;
        this.context = context;
    }
}
