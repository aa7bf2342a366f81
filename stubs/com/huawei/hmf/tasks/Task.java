// Stand-in for com.huawei.hmf.tasks.Task (HMS task framework, not served): the result of an
// AppGallery Connect call. The stand-ins finish their work before they hand a Task out, so every
// Task is already complete, and a completion listener runs at once on the thread that adds it.
package com.huawei.hmf.tasks;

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
