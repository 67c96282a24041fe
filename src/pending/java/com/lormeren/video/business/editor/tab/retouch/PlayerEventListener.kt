package com.lormeren.video.business.editor.tab.retouch

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import media.listeners.MediaPlayerListener

/**
 * Every callback is empty, so an instance added to editorListenerWrapper in RetouchPage.onReady
 * receives player events but changes nothing. Any reaction to playback, seeking or captured frames
 * belongs in these overrides.
 */
class PlayerEventListener : MediaPlayerListener {
    override fun onSizeChanged(newSurfaceWidth: Int, newSurfaceHeight: Int) {}
    override fun onDurationChanged(oldTrackDuration: Long, newTrackDuration: Long) {}
    override fun onTimeUpdated(currentTime: Long, duration: Long) {}
    override fun onPrepared() {}
    override fun onError(what: Int, event: Long, extra: Int, errorMessage: String?) {}
    override fun onStart() {}
    override fun onSeekComplete(newTrimInTimeUs: Long, newTrimOutTimeUs: Long, event: Long) {}
    override fun onStatusChanged(newStatus: MTMediaPlayerStatus?) {}
    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onProgressUpdate(currentTime: Long, duration: Long, mdfTime: Long, mdfDuration: Long) {}
    override fun onRelease() {}
    override fun onCompletion() {}
    override fun onFrameCaptured(eventId: Long, retainedBitmap: Bitmap?) {}
    override fun onRotationChanged(rotation: Int) {}
    override fun onSpeedChanged(newSpeed: Float) {}
    override fun onFrameDropped(type: Int, timestampUs: Int) {}
    override fun onBufferingUpdate(type: Int, value0: Int, value1: Long) {}
    override fun onReset() {}
    override fun onVolumeChanged(volume: Float, mute: Boolean) {}
    override fun onBodyInfoUpdated(bodyInfos: ArrayList<*>) {}
    override fun onThumbnailCaptured(eventId: Long, retainedBitmap: Bitmap?) {}
}
