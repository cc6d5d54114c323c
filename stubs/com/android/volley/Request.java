// Stand-in for the HTTP library's request: method, URL, error listener; subclasses parse and deliver.
package com.android.volley;

public abstract class Request<T> {

    /** Request methods; only GET is fetched. */
    public interface Method {
        int GET = 0;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Parses the network response, on the queue's worker thread. */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands a parsed result to the success listener, on the main thread. */
    public abstract void deliverResponse(T response);

    /** Hands an error to the error listener, on the main thread. */
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
