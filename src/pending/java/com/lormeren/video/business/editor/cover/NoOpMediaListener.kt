package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import media.listeners.MediaPlayerListener
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import java.util.ArrayList

/**
 * Every MediaPlayerListener callback ignores its arguments and returns Unit, so registering this
 * instance triggers nothing on any player event.
 */
class NoOpMediaListener : MediaPlayerListener {
    override fun onTimelineFrame(timeLineTime: Long, frame: Bitmap?) = Unit

    override fun onPlayerViewSizeChanged(playerViewWidth: Int, playerViewHeight: Int) = Unit

    override fun onPlayStart() = Unit

    override fun onPageProgress(pageNo: Long, totalCount: Long) = Unit

    override fun onFrameCaptured(timeLineTime: Long, frame: Bitmap?) = Unit

    override fun onSeekComplete() = Unit

    override fun onPlayComplete() = Unit

    override fun onPlayProgress(curPlayPos: Long, totalPlayPos: Long) = Unit

    override fun onFrameProgress(pageNo: Long, totalCount: Long, pts: Long, scaleVideoWidth: Long) = Unit

    override fun onVideoSizeChanged(videoWidth: Long, videoHeight: Long, duration: Long) = Unit

    override fun onVideoInfo(width: Int, height: Int, nominalFrameRate: Long, duration: Int, format: String?) = Unit

    override fun onVideoRotationChanged(width: Int, height: Int, rotation: Long) = Unit

    override fun onCanvasSizeChanged(width: Int, height: Int) = Unit

    override fun onTrackChanged(trackIndex: Float, isEdit: Boolean) = Unit

    override fun onWidthChanged(width: Float) = Unit

    override fun onPlayerRelease() = Unit

    override fun onClipSelected(entityId: Int) = Unit

    override fun onSurfaceSizeChanged(width: Int, height: Int) = Unit

    /**
     * Detected body data is discarded here and never reaches the listener's caller.
     */
    override fun onBodyDetected(bodyInfos: ArrayList<*>) = Unit

    override fun onPlayStatusChanged(playStatus: MTMediaPlayerStatus?) = Unit

    override fun onPlayPause() = Unit

    override fun onPlayResume() = Unit

    override fun onPlayerReady() = Unit
}
