/*
 * Implements both MediaPlayerListener and EditorContent with empty bodies, so it fits anywhere
 * either type is required and nothing should react. No state is kept, and one instance behaves the
 * same whatever order callbacks arrive in.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import app.body.BodyInfo
import com.lormeren.video.business.editor.EditorContent
import media.listeners.MediaPlayerListener
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus

/** Player listener that ignores every callback. */
class NoOpPlayerListener : MediaPlayerListener, EditorContent {
    override fun onResolutionChanged(what: Int, extra: Int) {}
    override fun onSeekStart(
        current: Long,
        duration: Long
    ) {
    }

    override fun onSeekComplete(
        position: Long,
        duration: Long
    ) {
    }

    override fun onReset() {}
    /**
     * Errors arrive here and are dropped, so a caller that must see player failures needs another
     * listener.
     */
    override fun onError(type: Int, time: Long, code: Int, msg: String?) {}
    override fun onStart() {}
    override fun onProgress(
        current: Long,
        start: Long,
        end: Long
    ) {
    }

    override fun onStatusChanged(status: MTMediaPlayerStatus?) {}
    override fun onVideoSizeChanged(width: Int, height: Int) {}
    override fun onPause2() {}
    override fun onEnd() {}
    override fun onRangeUpdate(
        start: Long,
        end: Long,
        current: Long,
        duration: Long
    ) {
    }

    override fun onLoop() {}
    override fun onRelease() {}
    /**
     * The bitmap is not stored or touched here, so whatever handles its lifetime stays with the
     * caller.
     */
    override fun onSnapshot(
        time: Long,
        image: Bitmap?
    ) {
    }

    override fun onTip(state: Int) {}
    override fun onBodyDetectProgress(progress: Float) {}
    override fun onRenderSizeChanged(width: Int, height: Int) {}
    override fun onSampleInfo(width: Int, height: Int, rotation: Long) {}
    override fun onStop() {}
    override fun onVolumeChanged(progress: Float, done: Boolean) {}
    override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {}
    /**
     * As with onSnapshot, each frame bitmap is ignored and left to the caller.
     */
    override fun onFrame(
        time: Long,
        image: Bitmap?
    ) {
    }
}
