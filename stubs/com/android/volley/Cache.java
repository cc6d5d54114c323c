// Stand-in for Volley's cache interface and its entry.
package com.android.volley;

import java.util.List;
import java.util.Map;

public interface Cache {

    /** The entry stored under key, or null. */
    Entry get(String key);

    void put(String key, Entry entry);

    /** A cached response with the times its caching headers give. */
    class Entry {
        /** The body bytes. */
        public byte[] data;
        /** ETag. */
        public String etag;
        /** Server Date, epoch ms. */
        public long serverDate;
        /** Last-Modified, epoch ms. */
        public long lastModified;
        /** Time after which the entry is not used at all, epoch ms. */
        public long ttl;
        /** Time after which the entry should be refreshed, epoch ms. */
        public long softTtl;
        /** The headers by name. */
        public Map<String, String> responseHeaders;
        /** Every header in order. */
        public List<Map.Entry<String, String>> allResponseHeaders;
    }
}
