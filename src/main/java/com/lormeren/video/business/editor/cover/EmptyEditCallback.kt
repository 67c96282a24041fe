/*
 * Implements IEditCallback with every method left empty, so it can be passed wherever an edit
 * callback is required while ignoring all player events. These include frame captures, playback
 * state, seeks, errors, size and rotation changes, and release.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import listener.IEditCallback

/**
 * Holds no state, so one instance can be shared or registered repeatedly.
 */
class EmptyEditCallback : IEditCallback {
    /**
     * Captured bitmaps are neither kept nor recycled here.
     */
    override fun onFrameCaptured(time: Long, bitmap: Bitmap?) {}

    override fun onStart() {}

    /**
     * Errors are dropped; nothing is logged or rethrown.
     */
    override fun onError(type: Int, framePosition: Long, errorId: Int, errorDesc: String?) {
    }

    override fun onStop() {}

    override fun onSeek(srcPosition: Long, destPosition: Long, toleranceTime: Long) {
    }

    override fun onStatusChanged(status: MTMediaPlayerStatus?) {}

    override fun onVideoSizeChanged(size: Int, vScreenNum: Int) {}

    override fun onResume() {}

    override fun onSpeedChanged(speed: Float) {}

    override fun onVolumeChanged(volume: Int) {}

    override fun onFaceResult(faceCount: Float, currentTime: Boolean) {}

    override fun onPrepared() {}

    override fun onTrimChanged(startTime: Int, endTime: Int, duration: Long) {}

    /**
     * Thumbnail bitmaps are discarded the same way as captured frames.
     */
    override fun onThumbnail(index: Long, bitmap: Bitmap?) {}

    override fun onProgress(eventId: Long, progress: Long) {
    }

    override fun onPause() {}

    override fun onRangeUpdate(
        currentIn: Long,
        currentOut: Long,
        minIn: Long,
        maxOut: Long
    ) {
    }

    override fun onPlayComplete() {}

    override fun onDurationChanged(
        oldDuration: Long,
        newDuration: Long
    ) {
    }

    override fun onSizeChanged(width: Int, height: Int) {}

    override fun onBodyInfo(bodyInfos: ArrayList<Any?>) {}

    override fun onRotationChanged(srcAngle: Int, destAngle: Int) {}

    /**
     * Release needs no cleanup because nothing was acquired.
     */
    override fun onRelease() {}
}
