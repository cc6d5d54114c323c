// Stand-in for the HTTP library's request: method, URL, error listener; subclasses parse and deliver.
package c.b.c;

public abstract class n<T> {

    private final int method;
    private final String url;
    private final p.a_2 errorListener;

    public n(int method, String url, p.a_2 errorListener) {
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
    public abstract p<T> N(l response);

    /** Hands a parsed result to the success listener, on the main thread. */
    public abstract void c(T response);

    /** Hands an error to the error listener, on the main thread. */
    public void deliverError(t error) {
        if (errorListener != null) {
            errorListener.a(error);
        }
    }
}
