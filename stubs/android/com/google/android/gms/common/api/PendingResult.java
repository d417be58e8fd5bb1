// Stand-in for Google Play services base (com.google.android.gms.common.api.PendingResult): a result
// made by work that runs on its own thread. A failure or timeout gives the result the failure
// function makes from a Status (7 network error, 8 internal error, 15 timeout).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

public class PendingResult<R extends Result> {
    private final Callable<R> work;
    private final Function<Status, R> failure;

    /** Made by the stand-in APIs: work makes the result, failure makes one for a failed Status. */
    public PendingResult(Callable<R> work, Function<Status, R> failure) {
        this.work = work;
        this.failure = failure;
    }

    /** Blocks until the result is there or the time is up; not to be called on the main thread. */
    public R await(long time, TimeUnit unit) {
        // Each call runs the work anew and nothing limits the calls or checks the thread. Play
        // services' PendingResult gives its one result only once, and it throws
        // IllegalStateException when awaited with a positive time on the main thread.
        FutureTask<R> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get(time, unit);
        } catch (TimeoutException e) {
            task.cancel(true);
            return failure.apply(new Status(15, "Timed out", null));
        } catch (ExecutionException e) {
            return failure.apply(failedStatus(e.getCause()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return failure.apply(new Status(14, "Interrupted", null));
        }
    }

    /** Runs the work on its own thread and hands the result to the callback on the main thread. */
    public void setResultCallback(ResultCallback<? super R> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            R result;
            try {
                result = work.call();
            } catch (Exception e) {
                result = failure.apply(failedStatus(e));
            }
            R delivered = result;
            mainHandler.post(() -> callback.onResult(delivered));
        }).start();
    }

    private static Status failedStatus(Throwable cause) {
        return new Status(cause instanceof IOException ? 7 : 8, String.valueOf(cause), null);
    }
}
