// Stand-in for the Remote Config component: one Remote Config per namespace.
package c.d.d.s;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class m {

    private final Context context;
    private final Map<String, e_2> byNamespace = new HashMap<>();

    public m(Context context) {
        this.context = context;
    }

    public synchronized e_2 b(String namespace) {
        e_2 config = byNamespace.get(namespace);
        if (config == null) {
            config = new e_2(context, namespace);
            byNamespace.put(namespace, config);
        }
        return config;
    }
}
