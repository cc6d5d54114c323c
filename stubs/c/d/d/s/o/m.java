// Stand-in for the Remote Config settings store: preferences and the lock writers take.
package c.d.d.s.o;

import android.content.SharedPreferences;

public class m {

    public final SharedPreferences a;
    public final Object b = new Object();

    public m(SharedPreferences preferences) {
        a = preferences;
    }
}
