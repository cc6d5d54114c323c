// Stand-in for the Remote Config container: a set of key/value configs, made through its builder.
package c.d.d.s.o;

import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {

    public final JSONObject configs;

    private f_2(JSONObject configs) {
        this.configs = configs;
    }

    public static b_2 b() {
        return new b_2();
    }

    /** Builder: `a` holds the configs. */
    public static class b_2 {

        public JSONObject a = new JSONObject();

        public f_2 a() throws JSONException {
            return new f_2(new JSONObject(a.toString()));
        }
    }
}
