// Stand-in for the Play services task: the result of a background operation, with success and failure listeners.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<T> {

    /** Registers a success listener, called through the executor once the task succeeds. */
    public abstract Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener);

    /** Registers a failure listener, called through the executor once the task fails. */
    public abstract Task<T> addOnFailureListener(Executor executor, OnFailureListener listener);
}
