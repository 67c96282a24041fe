/*
 * Gives a MediaPlayerListener whose every callback does nothing. The editor state holder adds one
 * to its listener wrapper in init, so the wrapper holds at least one listener before any real one
 * is added. To react to a single event, a class can extend another listener rather than fill in
 * all of this one.
 */
package com.lormeren.video.business.editor

import app.body.BodyInfo
import android.graphics.Bitmap
import media.listeners.MediaPlayerListener
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus

/**
 * Every override here has an empty body, so no event changes any state or has a side effect. It
 * can sit in a listener list without changing what the player does or what other listeners see.
 */
class EmptyPlayerListener : MediaPlayerListener {
    override fun onVideoSizeChanged(errorType: Int, errorCode: Int) {
    }

    override fun onProgress(position: Long, duration: Long, buffered: Long) {
    }

    override fun onSnapshot(position: Long, bitmap: Bitmap?) {
    }

    override fun onSampleInfo(index: Int, count: Int, time: Long) {
    }

    override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {
    }

    override fun onFrame(position: Long, bitmap: Bitmap?) {
    }

    override fun onSeekStart(position: Long, duration: Long) {
    }

    override fun onSeekComplete(position: Long, duration: Long) {
    }

    override fun onTip(type: Int) {
    }

    override fun onStart() {
    }

    override fun onReset() {
    }

    override fun onVolumeChanged(volume: Float, isMuted: Boolean) {
    }

    override fun onEnd() {
    }

    override fun onStop() {
    }

    override fun onStatusChanged(status: MTMediaPlayerStatus?) {
    }

    override fun onResolutionChanged(width: Int, height: Int) {
    }

    override fun onLoop() {
    }

    override fun onBodyDetectProgress(value: Float) {
    }

    override fun onError(errorType: Int, position: Long, what: Int, type: String?) {
    }

    override fun onPause2() {
    }

    override fun onRenderSizeChanged(width: Int, height: Int) {
    }

    override fun onRelease() {
    }

    override fun onRangeUpdate(logicalStart: Long, logicalEnd: Long, position: Long, duration: Long) {
    }
}
