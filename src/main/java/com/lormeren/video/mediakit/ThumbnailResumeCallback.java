package com.lormeren.video.mediakit;

import media.listeners.BitmapReadyListener;

import android.graphics.Bitmap;

import kotlin.Result;
import kotlin.coroutines.SafeContinuation;

public final class ThumbnailResumeCallback implements BitmapReadyListener {
    public final SafeContinuation continuation;

    public ThumbnailResumeCallback(SafeContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onBitmapReady(long time, Bitmap bitmap) {
        // A successful kotlin.Result is the value itself once boxed (Result.constructor-impl is the
        // identity), so the bitmap is passed as it is.
        continuation.resumeWith(bitmap);
    }
}
