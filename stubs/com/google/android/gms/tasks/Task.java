// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks, not served): the
// result of a Firebase call. The stand-ins finish their work before they hand a Task out, so every
// Task is already complete, and a completion listener runs at once on the thread that adds it
// (no main-looper hop), which keeps Robolectric tests deterministic.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Throws the failure, wrapped, when the task did not succeed. */
    public TResult getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
