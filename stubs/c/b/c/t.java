// Stand-in for the HTTP library's error type: a failed request, with the server's response when there was one.
package c.b.c;

public class t extends Exception {

    /** The server's response for an HTTP error status; null when no response came. */
    public final transient l networkResponse;

    public t(String message) {
        super(message);
        networkResponse = null;
    }

    public t(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public t(l response) {
        super("HTTP status " + response.statusCode);
        networkResponse = response;
    }
}
