// Stand-in for Google sign-in: the finished task that carries the sign-in result.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** The result; throws when the task holds none (sign-in failed or cancelled). */
    public T getResult() {
        if (result == null) {
            throw new IllegalStateException("sign-in result holds no account");
        }
        return result;
    }
}
