/*
 * Implements each MediaPlayerListener callback it overrides with an empty body, so an instance can
 * be registered as a player listener without reacting to any playback, seek, frame, error or size
 * event. VideoTopBarCoverView creates one, keeps it across recompositions, and passes it to
 * EditorListenerWrapper.addListener.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import media.listeners.MediaPlayerListener

class EmptyMediaPlayerListener : MediaPlayerListener {
    override fun onReset() {

    }

    /**
     * Every listed status branch and the else branch are empty. Because the parameter is nullable
     * and the when has no null case, else also catches a null status, so no status has any effect
     * here.
     */
    override fun onStatusChanged(status: MTMediaPlayerStatus?) {
        when (status) {
            MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> {

            }

            MTMediaPlayerStatus.MTMediaPlayerStatusOnStop -> {

            }

            MTMediaPlayerStatus.MTMediaPlayerStatusOnPause -> {

            }

            MTMediaPlayerStatus.MTMediaPlayerStatusOnPrepare -> {

            }

            MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete -> {

            }

            else -> {

            }
        }
    }

    override fun onSeekStart(curS: Long, durationS: Long) {

    }

    override fun onProgress(curS: Long, previewType: Long, durationS: Long) {

    }

    /**
     * Bitmaps passed to onSnapshot and onFrame are neither stored nor recycled here.
     */
    override fun onSnapshot(ms: Long, bitmap: Bitmap?) {

    }

    override fun onFrame(ms: Long, bitmap: Bitmap?) {

    }

    override fun onStart() {

    }

    override fun onPause2() {

    }

    override fun onStop() {

    }

    override fun onEnd() {


    }

    override fun onResolutionChanged(what: Int, extra: Int) {

    }

    /**
     * Errors are dropped: nothing is logged or rethrown.
     */
    override fun onError(err: Int, curS: Long, what: Int, msg: String?) {

    }

    override fun onSampleInfo(seekMode: Int, curS: Int, durationS: Long) {

    }

    override fun onSeekComplete(originS: Long, targetS: Long) {

    }

    override fun onRelease() {

    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun onRangeUpdate(originStart: Long, originEnd: Long, trimStart: Long, trimEnd: Long) {
    }

    override fun onTip(rotate: Int) {
    }

    override fun onBodyDetectProgress(speed: Float) {

    }

    override fun onVolumeChanged(volume: Float, vip: Boolean) {

    }

    override fun onLoop() {

    }

    override fun onBodyInfo(bodyInfos: java.util.ArrayList<app.body.BodyInfo>) {
    }

    override fun onRenderSizeChanged(width: Int, height: Int) {
    }
}
