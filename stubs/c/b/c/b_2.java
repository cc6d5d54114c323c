// Stand-in for the HTTP library's cache interface and its entry.
package c.b.c;

import java.util.List;
import java.util.Map;

public interface b_2 {

    /** The entry stored under key, or null. */
    a_2 get(String key);

    void put(String key, a_2 entry);

    /** A cached response with the times its caching headers give. */
    class a_2 {
        /** The body bytes. */
        public byte[] a;
        /** ETag. */
        public String b;
        /** Server Date, epoch ms. */
        public long c;
        /** Last-Modified, epoch ms. */
        public long d;
        /** Time after which the entry is not used at all, epoch ms. */
        public long e;
        /** Time after which the entry should be refreshed, epoch ms. */
        public long f;
        /** The headers by name. */
        public Map<String, String> g;
        /** Every header in order. */
        public List<Map.Entry<String, String>> h;
    }
}
