package com.lormeren.video.mediakit;

import media.listeners.BitmapReadyListener;

import android.graphics.Bitmap;

import kotlin.Result;
import kotlin.coroutines.SafeContinuation;

public final class BitmapResumeCallback implements BitmapReadyListener {
    public final SafeContinuation continuation;

    public BitmapResumeCallback(SafeContinuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override
    public final void onBitmapReady(long j, Bitmap bitmap) {
        // A successful kotlin.Result is the value itself once boxed (Result.constructor-impl is the
        // identity), so the bitmap is passed as it is.
        this.continuation.resumeWith(bitmap);
    }
}
