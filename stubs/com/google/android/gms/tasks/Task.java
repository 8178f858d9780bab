/*
 * Stand-in for Play services' com.google.android.gms.tasks.Task: here always a finished task,
 * successful when it holds a result.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    public T getResult() {
        return result;
    }
}
