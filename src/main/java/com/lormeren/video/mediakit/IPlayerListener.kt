package com.lormeren.video.mediakit

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import media.listeners.MediaPlayerListener

/**
 * The playback events a screen follows (ready, play, pause, end of play, seek done), each with the
 * time in ms it was published. It is handed to the media-kit helper's initMediaKit as the player
 * listener: the player's status events become these calls; its other events are ignored.
 */
interface IPlayerListener : MediaPlayerListener {
    fun onPlayerReady(publishedTimeMs: Long)

    fun onPlayerPause(publishedTimeMS: Long)

    fun onPlayerPlay(publishedTimeMS: Long)

    fun onPlayerPlayEnd(publishedTimeMS: Long)

    fun onSeekCompelte(publishedTimeMS: Long)

    override fun onStatusChanged(status: MTMediaPlayerStatus?) {
        val now = System.currentTimeMillis()
        when (status) {
            MTMediaPlayerStatus.MTMediaPlayerStatusOnPrepare -> onPlayerReady(now)
            MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> onPlayerPlay(now)
            MTMediaPlayerStatus.MTMediaPlayerStatusOnPause -> onPlayerPause(now)
            MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete -> onPlayerPlayEnd(now)
            else -> Unit
        }
    }

    /**
     * Not turned into [onSeekCompelte]: the compare setup a screen runs there would, with
     * the helper's setupRepairCompare showing its first clip, put the original back on the
     * timeline in place of the result after every seek.
     */
    override fun onSeekComplete(seekTime: Long, totalDuration: Long) {}

    override fun onVideoSizeChanged(width: Int, height: Int) {}

    override fun onSeekStart(seekTime: Long, totalDuration: Long) {}

    override fun onStart() {}

    override fun onPause2() {}

    override fun onProgress(currentPos: Long, totalDuration: Long, sourceDuration: Long) {}

    override fun onResolutionChanged(previewWidth: Int, previewHeight: Int) {}

    override fun onStop() {}

    override fun onReset() {}

    override fun onRangeUpdate(startTime: Long, endTime: Long, loopStartTime: Long, loopEndTime: Long) {}

    override fun onRelease() {}

    override fun onLoop() {}

    override fun onEnd() {}

    override fun onVolumeChanged(volumeL: Float, mute: Boolean) {}
}
