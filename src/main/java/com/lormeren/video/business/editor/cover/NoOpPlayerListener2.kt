/*
 * Implements MediaPlayerListener with every callback left empty, so the listener accepts all
 * player events and reacts to none of them.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import java.util.ArrayList
import media.listeners.MediaPlayerListener

/**
 * 空实现的播放监听。
 */
class NoOpPlayerListener2 : MediaPlayerListener {
    /**
     * Size, render-size and resolution changes are ignored, so nothing is resized or laid out
     * again through this listener.
     */
    override fun onVideoSizeChanged(width: Int, height: Int) {}

    override fun onSeekStart(current: Long, total: Long) {}

    override fun onSeekComplete(current: Long, total: Long) {}

    override fun onReset() {}

    /**
     * Errors reported here are neither logged nor rethrown.
     */
    override fun onError(what: Int, time: Long, extra: Int, message: String) {}

    override fun onStart() {}

    override fun onProgress(current: Long, start: Long, end: Long) {}

    override fun onStatusChanged(status: MTMediaPlayerStatus) {}

    override fun onResolutionChanged(what: Int, extra: Int) {}

    override fun onPause2() {}

    override fun onLoop() {}

    override fun onRangeUpdate(first: Long, second: Long, third: Long, fourth: Long) {}

    override fun onStop() {}

    override fun onEnd() {}

    /**
     * The Bitmap handed to onFrame, and later to onSnapshot, is neither kept nor recycled here, so
     * its ownership stays with the caller.
     */
    override fun onFrame(time: Long, bitmap: Bitmap) {}

    override fun onTip(state: Int) {}

    override fun onBodyDetectProgress(speed: Float) {}

    override fun onRenderSizeChanged(width: Int, height: Int) {}

    override fun onSampleInfo(what: Int, extra: Int, time: Long) {}

    override fun onRelease() {}

    override fun onVolumeChanged(volume: Float, muted: Boolean) {}

    override fun onBodyInfo(bodyInfos: ArrayList<app.body.BodyInfo>) {}

    override fun onSnapshot(time: Long, bitmap: Bitmap) {}
}
