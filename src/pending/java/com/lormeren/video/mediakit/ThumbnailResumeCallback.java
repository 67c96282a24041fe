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
        continuation.resumeWith(Result.constructor_impl(bitmap));
    }
}
