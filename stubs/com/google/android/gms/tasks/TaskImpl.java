// Stand-in for the Play services task implementation: completes once, then hands the outcome to its listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A second setResult or setException is ignored here, whereas Play services throws an
 * IllegalStateException and offers trySetResult as the non-throwing form.
 */
public class TaskImpl<T> extends Task<T> {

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
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        whenComplete(executor, () -> {
            if (failure == null) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenComplete(executor, () -> {
            if (failure != null) {
                listener.onFailure(failure);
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
