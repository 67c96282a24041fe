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
     * Every callback is empty, so this object satisfies MediaPlayerListener wherever one is
     * required but reacts to no player event.
     */
    override fun onSizeChanged(width: Int, height: Int) {}

    override fun onPlayProgress(current: Long, total: Long) {}

    override fun onSeekProgress(current: Long, total: Long) {}

    override fun onPrepared() {}

    override fun onError(what: Int, time: Long, extra: Int, message: String) {}

    override fun onPlayStart() {}

    override fun onTimeUpdate(current: Long, start: Long, end: Long) {}

    override fun onPlayerStatusChanged(status: MTMediaPlayerStatus) {}

    override fun onInfo(what: Int, extra: Int) {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onClipTimeUpdate(first: Long, second: Long, third: Long, fourth: Long) {}

    override fun onStop() {}

    override fun onComplete() {}

    /**
     * The frame and snapshot bitmaps are neither stored nor recycled here.
     */
    override fun onFrameCaptured(time: Long, bitmap: Bitmap) {}

    override fun onStateChanged(state: Int) {}

    override fun onSpeedChanged(speed: Float) {}

    override fun onRenderSizeChanged(width: Int, height: Int) {}

    override fun onTrackEvent(what: Int, extra: Int, time: Long) {}

    override fun onRelease() {}

    override fun onVolumeChanged(volume: Float, muted: Boolean) {}

    override fun onBodyInfosDetected(bodyInfos: ArrayList<*>) {}

    override fun onSnapshotCaptured(time: Long, bitmap: Bitmap) {}
}
