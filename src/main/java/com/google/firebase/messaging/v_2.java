/*
 * Runs a blocking image download and passes its outcome to a TaskCompletionSource, so whoever
 * holds that source's Task sees the bitmap or the failure once this Runnable has run on some
 * thread.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class v_2 implements Runnable {
    public final ImageDownload a;
    public final TaskCompletionSource b;

    public v_2(ImageDownload callback, TaskCompletionSource result) {
        this.a = callback;
        this.b = result;
    }

    // Completes the result with the callback's value, or with the exception it threw.
    @Override
    public final void run() {
        ImageDownload callback = this.a;
        TaskCompletionSource result = this.b;
        // Only Exception is caught, so an Error thrown by the download leaves the result unset
        // here and propagates out of run.
        try {
            result.setResult(callback.blockingDownload());
        } catch (Exception e) {
            result.setException(e);
        }
    }
}
