/*
 * A MediaPlayerListener in which every callback has an empty body, so an instance receives player
 * events but changes nothing in response.
 */
package com.lormeren.video.business.editor.tab.retouch

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import app.body.BodyInfo
import media.listeners.MediaPlayerListener

/**
 * RetouchPage adds a new instance to the editor listener wrapper each time the state holder's
 * initialCompleted flow emits true, so more than one instance can be registered if that flow emits
 * true repeatedly.
 */
class PlayerEventListener : MediaPlayerListener {
    override fun onResolutionChanged(newSurfaceWidth: Int, newSurfaceHeight: Int) {}
    override fun onSeekStart(oldTrackDuration: Long, newTrackDuration: Long) {}
    override fun onSeekComplete(currentTime: Long, duration: Long) {}
    override fun onLoop() {}
    override fun onError(what: Int, event: Long, extra: Int, errorMessage: String?) {}
    override fun onStart() {}
    override fun onProgress(newTrimInTimeUs: Long, newTrimOutTimeUs: Long, event: Long) {}
    override fun onStatusChanged(newStatus: MTMediaPlayerStatus?) {}
    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {}
    override fun onPause2() {}
    override fun onStop() {}
    override fun onRangeUpdate(currentTime: Long, duration: Long, mdfTime: Long, mdfDuration: Long) {}
    override fun onRelease() {}
    override fun onEnd() {}
    /**
     * The bitmap parameters here and in onFrame are ignored, and nothing keeps a reference to
     * them.
     */
    override fun onSnapshot(eventId: Long, retainedBitmap: Bitmap?) {}
    override fun onTip(rotation: Int) {}
    override fun onBodyDetectProgress(newSpeed: Float) {}
    override fun onRenderSizeChanged(type: Int, timestampUs: Int) {}
    override fun onSampleInfo(type: Int, value0: Int, value1: Long) {}
    override fun onReset() {}
    override fun onVolumeChanged(volume: Float, mute: Boolean) {}
    override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {}
    override fun onFrame(eventId: Long, retainedBitmap: Bitmap?) {}
}
