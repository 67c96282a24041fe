package com.lormeren.video.mediakit;

import media.listeners.BitmapReadyListener;

import android.graphics.Bitmap;

import app.player.MediaKitPlayer;

import kotlin.Result;
import kotlin.coroutines.SafeContinuation;

public final class ReleaseBitmapCallback implements BitmapReadyListener {
    public final MediaKitPlayer source;
    public final long mediaId;
    public final SafeContinuation continuation;

    public ReleaseBitmapCallback(MediaKitPlayer source, long mediaId, SafeContinuation continuation) {
        this.source = source;
        this.mediaId = mediaId;
        this.continuation = continuation;
    }

    @Override
    public final void onBitmapReady(long time, Bitmap bitmap) {
        // The seek happens before resuming, so the player is already at mediaId when the waiting
        // coroutine continues. The time argument is ignored.
        source.seekTo2(mediaId);
        // A successful kotlin.Result is the value itself once boxed (Result.constructor-impl is the
        // identity), so the bitmap is passed as it is.
        continuation.resumeWith(bitmap);
    }
}
