// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Task): the stand-in APIs
// hand out tasks that are already complete (see Tasks), so a listener added runs at once, on the
// thread that adds it.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            // The listener runs right here, on the calling thread, whereas Play services posts it
            // to the main thread.
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
