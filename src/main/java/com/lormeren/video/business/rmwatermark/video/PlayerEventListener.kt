/*
 * Turns media player callbacks into updates on the shared VideoRemoveWatermarkStateHolder: the
 * playing flag, the current position, the save progress and the image cover visibility. While the
 * trim view is showing, it loops playback inside the trim range, both when the position reaches
 * the end and when playback completes. onStop and onRelease drive the trim flow when a trim is
 * underway: onStop rebuilds the timeline for trimming, and onRelease reloads the clipped file and
 * then starts watermark removal. The other callbacks are ignored.
 */
package com.lormeren.video.business.rmwatermark.video

import android.content.Context
import android.graphics.Bitmap
import app.body.BodyInfo
import androidx.lifecycle.viewModelScope
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.launch
import media.listeners.MediaPlayerListener

class PlayerEventListener(
    private val holder: VideoRemoveWatermarkStateHolder,
    private val context: Context?
) : MediaPlayerListener {
    override fun onReset() {
        // do nothing
    }

    override fun onStart() {
        // do nothing
    }

    override fun onError(errorCode: Int, errorType: Long, extra: Int, msg: String?) {
        // do nothing
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // do nothing
    }

    override fun onBodyDetectProgress(speed: Float) {
        // do nothing
    }

    override fun onPause2() {
        // do nothing
    }

    override fun onRenderSizeChanged(width: Int, height: Int) {
        // do nothing
    }

    override fun onSampleInfo(result: Int, seekStatus: Int, pos: Long) {
        // do nothing
    }

    override fun onEnd() {
        // do nothing
    }

    override fun onVolumeChanged(value: Float, flag: Boolean) {
        // do nothing
    }

    override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {
        // do nothing
    }

    override fun onFrame(frameTimeMS: Long, bitmap: Bitmap?) {
        // do nothing
    }

    override fun onTip(progress: Int) {
        // do nothing
    }

    override fun onSnapshot(time: Long, bmp: Bitmap?) {
        // do nothing
    }

    override fun onResolutionChanged(width: Int, height: Int) {
        // do nothing
    }

    override fun onLoop() {
        // do nothing
    }

    override fun onProgress(currentPos: Long, totalMS: Long, total: Long) {
        // do nothing
    }

    override fun onSeekStart(curPosition: Long, bufferStart: Long) {
        // do nothing
    }

    override fun onSeekComplete(progress: Long, duration: Long) {
        // The result is the ratio of progress to duration, e.g. 30 of 120 gives 0.25; the division
        // is in floating point, so a zero duration yields NaN or infinity rather than throwing.
        holder._saveProgress.value = progress * 1f / duration
    }

    override fun onRangeUpdate(curPosition: Long, bufferStart: Long, bufferEnd: Long, txtBufferEnd: Long) {
        holder._videoCurrPos.value = curPosition
        // While trimming, loop playback inside the trim range
        if (holder.isVideoTrimShowing.value) {
            // The >= test also catches a position that jumps past the end, not only one equal to
            // it, and restarts it at the trim start.
            if (curPosition >= holder.trimParams.endPos.value) {
                holder.seekTo(holder.trimParams.startPos.value)
                holder.play()
            }
        }
    }

    override fun onStatusChanged(state: MTMediaPlayerStatus?) {
        // RenderStart only hides the cover; it matches none of the later branches, so nothing else
        // changes.
        if (state == MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart) {
            holder._showMediaImageCover.value = false
        }
        if (state == MTMediaPlayerStatus.MTMediaPlayerStatusOnStart) {
            holder._isPlaying.value = true
            return
        } else if (state == MTMediaPlayerStatus.MTMediaPlayerStatusOnPause ||
            state == MTMediaPlayerStatus.MTMediaPlayerStatusOnStop
        ) {
            holder._isPlaying.value = false
            return
        } else if (state == MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete) {
            // Outside the trim view a completed playback just ends here, and the playing flag is
            // left as it is.
            if (holder.isVideoTrimShowing.value) {
                holder.seekTo(holder.trimParams.startPos.value)
                holder.play()
            }
        }
    }

    override fun onStop() {
        if (holder._isVideoTrimming.value) {
            // The release and the timeline rebuild run later in the coroutine, while the two flags
            // below are cleared at once, so they read false before the rebuild finishes.
            holder.viewModelScope.launch {
                holder.mediaKitHelper.release()
                holder.setupMediaKitData(buildTrimTimeLine = true)
            }
            holder._isVideoTrimming.value = false
            holder.inTrimProcessing = false
        }
    }

    override fun onRelease() {
        // The save finished: the helper leaves save mode, so a later trim can save again.
        holder.mediaKitHelper.onSaveEnded()
        // Unlike in onStop, the trimming flags here are cleared only inside the coroutine and only
        // on success, so a failed reload leaves _isVideoTrimming and _isVideoTrimShowing true;
        // inTrimProcessing is cleared straight away.
        if (holder._isVideoTrimming.value) {
            holder.viewModelScope.launch {
                holder.rebuildMediaPropertyInfo(context!!, holder.clipFilePath.orEmpty())
                val isSuccess = holder.setupMediaKitData(
                    holder.clipFilePath,
                    false
                )
                if (isSuccess) {
                    holder._isVideoTrimming.value = false
                    holder._isVideoTrimShowing.value = false
                    // Images are sent as IMAGE and everything else as VIDEO, based on the original
                    // media item.
                    holder.removeWatermark(mediaType = if (holder.originMedia is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO)
                }
            }
            holder.inTrimProcessing = false
        }
    }
}
