package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import media.listeners.MediaPlayerListener
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus

/** Player listener that ignores every callback. */
class NoOpPlayerListener : MediaPlayerListener {
    /**
     * Every override is empty, so nothing reacts to progress, completion or captured frames. Use
     * it where a listener is required but no callback matters.
     */
    override fun onPlayerInfo(what: Int, extra: Int) {}
    override fun onProgressUpdate(
        current: Long,
        duration: Long
    ) {
    }

    override fun onSeekComplete(
        position: Long,
        duration: Long
    ) {
    }

    override fun onPrepared() {}
    /**
     * Errors are dropped as well, so a caller that needs failures must supply its own listener.
     */
    override fun onError(type: Int, time: Long, code: Int, msg: String?) {}
    override fun onPlayStart() {}
    override fun onTimeUpdate(
        current: Long,
        start: Long,
        end: Long
    ) {
    }

    override fun onPlayerStatusChanged(status: MTMediaPlayerStatus?) {}
    override fun onVideoSizeChanged(width: Int, height: Int) {}
    override fun onPlayPause() {}
    override fun onPlayComplete() {}
    override fun onRangeChanged(
        start: Long,
        end: Long,
        current: Long,
        duration: Long
    ) {
    }

    override fun onFirstFrameRendered() {}
    override fun onRelease() {}
    /**
     * Bitmaps passed here and to onThumbnailReady are neither kept nor recycled.
     */
    override fun onFrameCaptured(
        time: Long,
        image: Bitmap?
    ) {
    }

    override fun onPlayStateChanged(state: Int) {}
    override fun onSaveProgress(progress: Float) {}
    override fun onViewportChanged(width: Int, height: Int) {}
    override fun onDisplaySizeChanged(width: Int, height: Int, rotation: Long) {}
    override fun onSaveComplete() {}
    override fun onLoadingProgress(progress: Float, done: Boolean) {}
    override fun onBodyInfosDetected(bodyInfos: ArrayList<*>) {}
    override fun onThumbnailReady(
        time: Long,
        image: Bitmap?
    ) {
    }
}
