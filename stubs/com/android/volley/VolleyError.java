// Stand-in for Volley's error type: a failed request, with the server's response when there was one.
package com.android.volley;

public class VolleyError extends Exception {

    /** The server's response for an HTTP error status; null when no response came. */
    public final transient NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP status " + response.statusCode);
        networkResponse = response;
    }
}
