// Stand-in for the HTTP library's network response: status, body bytes and headers.
package c.b.c;

import java.util.List;
import java.util.Map;

public class l {

    public final int statusCode;

    /** The body bytes. */
    public final byte[] a;

    /** The headers by name (the last value of a repeated header). */
    public final Map<String, String> b;

    /** Every header in the order received, repeats included. */
    public final List<Map.Entry<String, String>> c;

    public l(int statusCode, byte[] data, Map<String, String> headers,
            List<Map.Entry<String, String>> allHeaders) {
        this.statusCode = statusCode;
        a = data;
        b = headers;
        c = allHeaders;
    }
}
