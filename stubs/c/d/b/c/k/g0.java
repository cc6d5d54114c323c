// Stand-in for the Play services task implementation: completes once, then hands the outcome to its listeners.
package c.d.b.c.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class g0<T> extends j_2<T> {

    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception failure;

    /** Completes the task with a result; later calls are ignored. */
    public void setResult(T value) {
        finish(value, null);
    }

    /** Completes the task with a failure; later calls are ignored. */
    public void setException(Exception e) {
        finish(null, e);
    }

    @Override
    public j_2<T> f(Executor executor, g_2<? super T> listener) {
        whenComplete(executor, () -> {
            if (failure == null) {
                listener.a(result);
            }
        });
        return this;
    }

    @Override
    public j_2<T> d(Executor executor, f_2 listener) {
        whenComplete(executor, () -> {
            if (failure != null) {
                listener.d(failure);
            }
        });
        return this;
    }

    private void whenComplete(Executor executor, Runnable call) {
        synchronized (lock) {
            if (!complete) {
                waiting.add(() -> executor.execute(call));
                return;
            }
        }
        executor.execute(call);
    }

    private void finish(T value, Exception e) {
        List<Runnable> calls;
        synchronized (lock) {
            if (complete) {
                return;
            }
            result = value;
            failure = e;
            complete = true;
            calls = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }
}
