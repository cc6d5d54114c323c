// Stand-in for Volley's no-connection error: the host could not be reached at all.
package com.android.volley;

public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
