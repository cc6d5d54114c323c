// Stand-in for the HTTP library's parsed response (a result or an error) and its listener types.
package c.b.c;

public class p<T> {

    public final T result;

    /** The entry to cache (c.b.c.b_2, not the listener below), or null for none. */
    public final c.b.c.b_2.a_2 cacheEntry;

    public final t error;

    public p(T result, c.b.c.b_2.a_2 cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        error = null;
    }

    public p(t error) {
        result = null;
        cacheEntry = null;
        this.error = error;
    }

    /** Error listener. */
    public interface a_2 {
        void a(t error);
    }

    /** Success listener. */
    public interface b_2<T> {
        void a(T response);
    }
}
