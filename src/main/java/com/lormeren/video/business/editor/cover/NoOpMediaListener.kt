/*
 * Implements MediaPlayerListener with every callback returning Unit, so it can be registered
 * wherever a player listener is required but no reaction is wanted.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import media.listeners.MediaPlayerListener
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import java.util.ArrayList

/**
 * Holds no state, so one instance can be shared or registered many times without any effect on
 * playback.
 */
class NoOpMediaListener : MediaPlayerListener {
    override fun onSnapshot(timeLineTime: Long, frame: Bitmap?) = Unit

    override fun onResolutionChanged(playerViewWidth: Int, playerViewHeight: Int) = Unit

    override fun onStart() = Unit

    override fun onSeekStart(pageNo: Long, totalCount: Long) = Unit

    override fun onFrame(timeLineTime: Long, frame: Bitmap?) = Unit

    override fun onStop() = Unit

    override fun onEnd() = Unit

    override fun onSeekComplete(curPlayPos: Long, totalPlayPos: Long) = Unit

    override fun onRangeUpdate(pageNo: Long, totalCount: Long, pts: Long, scaleVideoWidth: Long) = Unit

    override fun onProgress(videoWidth: Long, videoHeight: Long, duration: Long) = Unit

    /**
     * Errors reported here are dropped, and nothing is logged or passed on.
     */
    override fun onError(what: Int, position: Long, extra: Int, message: String?) = Unit

    override fun onSampleInfo(width: Int, height: Int, rotation: Long) = Unit

    override fun onVideoSizeChanged(width: Int, height: Int) = Unit

    override fun onVolumeChanged(trackIndex: Float, isEdit: Boolean) = Unit

    /**
     * Body-detection progress is ignored here, so a UI that shows that progress needs a different
     * listener.
     */
    override fun onBodyDetectProgress(width: Float) = Unit

    override fun onRelease() = Unit

    override fun onTip(entityId: Int) = Unit

    override fun onRenderSizeChanged(width: Int, height: Int) = Unit

    override fun onBodyInfo(bodyInfos: ArrayList<app.body.BodyInfo>) = Unit

    override fun onStatusChanged(playStatus: MTMediaPlayerStatus?) = Unit

    override fun onPause2() = Unit

    override fun onLoop() = Unit

    override fun onReset() = Unit
}
