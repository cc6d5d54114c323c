// Stand-in for the Play services task: the result of a background operation, with success and failure listeners.
package c.d.b.c.k;

import java.util.concurrent.Executor;

public abstract class j_2<T> {

    /** Registers a success listener, called through the executor once the task succeeds. */
    public abstract j_2<T> f(Executor executor, g_2<? super T> listener);

    /** Registers a failure listener, called through the executor once the task fails. */
    public abstract j_2<T> d(Executor executor, f_2 listener);
}
