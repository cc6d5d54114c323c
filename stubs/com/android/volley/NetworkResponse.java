// Stand-in for Volley's network response: status, body bytes and headers.
package com.android.volley;

import java.util.List;
import java.util.Map;

public class NetworkResponse {

    public final int statusCode;

    /** The body bytes. */
    public final byte[] data;

    /** The headers by name (the last value of a repeated header). */
    public final Map<String, String> headers;

    /** Every header in the order received, repeats included. */
    public final List<Map.Entry<String, String>> allHeaders;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
            List<Map.Entry<String, String>> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.allHeaders = allHeaders;
    }
}
