// Stand-in for the Play services task helpers.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    /** Returns a task already completed with the value. */
    public static <T> Task<T> forResult(T value) {
        TaskImpl<T> task = new TaskImpl<>();
        task.setResult(value);
        return task;
    }
}
