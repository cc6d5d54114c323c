// Stand-in for a cloud storage task: success and failure listeners, called on the main thread; `b_2` is its snapshot.
package c.d.d.t;

import c.d.b.c.k.f_2;
import c.d.b.c.k.g0;
import c.d.b.c.k.g_2;
import c.d.b.c.k.l;

public class h0 extends g0<h0.b_2> {

    /** Adds a failure listener. */
    public h0 q(f_2 listener) {
        d(l.a, listener);
        return this;
    }

    /** Adds a success listener; it gets a b_2. */
    public h0 r(g_2<? super b_2> listener) {
        f(l.a, listener);
        return this;
    }

    /** The state of a finished transfer. */
    public static class b_2 {

        public final StorageReference reference;
        public final long bytesTransferred;

        public b_2(StorageReference reference, long bytesTransferred) {
            this.reference = reference;
            this.bytesTransferred = bytesTransferred;
        }
    }
}
