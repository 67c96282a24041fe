package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import media.listeners.MediaPlayerListener

/**
 * Every callback is empty, so an instance can be registered wherever a MediaPlayerListener is
 * required without reacting to any player event.
 */
class EmptyMediaPlayerListener : MediaPlayerListener {
    override fun onPrepared() {

    }

    /**
     * A null status falls to the else branch. Every branch is empty, so no status triggers any
     * action.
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

    override fun onPositionChanged(curS: Long, durationS: Long) {

    }

    override fun onTimeUpdate(curS: Long, previewType: Long, durationS: Long) {

    }

    override fun onCoverFrame(ms: Long, bitmap: Bitmap?) {

    }

    override fun onFrame(ms: Long, bitmap: Bitmap?) {

    }

    override fun onStart() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onComplete() {


    }

    override fun onInfo(what: Int, extra: Int) {

    }

    override fun onError(err: Int, curS: Long, what: Int, msg: String?) {

    }

    /**
     * Unlike the other callbacks, curS arrives here as Int while durationS stays Long.
     */
    override fun onSeek(seekMode: Int, curS: Int, durationS: Long) {

    }

    override fun onSeekComplete(originS: Long, targetS: Long) {

    }

    override fun onRelease() {

    }

    override fun onSizeChanged(width: Int, height: Int) {

    }

    override fun onRangeChanged(originStart: Long, originEnd: Long, trimStart: Long, trimEnd: Long) {
    }

    override fun onRotate(rotate: Int) {
    }

    override fun onSpeedChanged(speed: Float) {

    }

    override fun onVolumeChanged(volume: Float, vip: Boolean) {

    }

    override fun onLoading() {

    }

    override fun onBodyInfos(bodyInfos: java.util.ArrayList<com.renvozo.library.mtmediakit.detection.MTAiEngineFrameModel>) {
    }

    override fun onResize(width: Int, height: Int) {
    }
}
