package com.lormeren.video.business.rmwatermark.video

import android.content.Context
import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.launch
import media.listeners.MediaPlayerListener
import scope.StateHolderScopes

/**
 * Only the save, play-progress and status callbacks change holder state; every other player event
 * is ignored.
 */
class PlayerEventListener(
    private val holder: VideoRemoveWatermarkStateHolder,
    private val context: Context?
) : MediaPlayerListener {
    override fun onPlayerReleased() {
        // do nothing
    }

    override fun onReady() {
        // do nothing
    }

    override fun onError(errorCode: Int, errorType: Long, extra: Int, msg: String) {
        // do nothing
    }

    override fun onPlayerResized(width: Int, height: Int) {
        // do nothing
    }

    override fun onSpeedChanged(speed: Float) {
        // do nothing
    }

    override fun onStopped() {
        // do nothing
    }

    override fun onRenderSizeChanged(width: Int, height: Int) {
        // do nothing
    }

    override fun onSeekDone(result: Int, seekStatus: Int, pos: Long) {
        // do nothing
    }

    override fun onFinished() {
        // do nothing
    }

    override fun onVolumeChanged(value: Float, flag: Boolean) {
        // do nothing
    }

    override fun onBodyInfoChanged(bodyInfos: ArrayList<*>) {
        // do nothing
    }

    override fun onFrameCaptured(frameTimeMS: Long, bitmap: Bitmap?) {
        // do nothing
    }

    override fun onProgressChanged(progress: Int) {
        // do nothing
    }

    override fun onThumbnailCaptured(time: Long, bmp: Bitmap?) {
        // do nothing
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // do nothing
    }

    override fun onIdle() {
        // do nothing
    }

    override fun onTimeChanged(currentPos: Long, totalMS: Long) {
        // do nothing
    }

    override fun onBufferUpdate(curPosition: Long, bufferStart: Long, bufferEnd: Long) {
        // do nothing
    }

    override fun onSaveProgress(progress: Long, duration: Long) {
        // Multiplying by 1f makes this float division, e.g. 500 of 2000 gives 0.25; a zero
        // duration yields NaN or Infinity instead of throwing.
        holder._saveProgress.value = progress * 1f / duration
    }

    override fun onPlayProgress(curPosition: Long, bufferStart: Long, bufferEnd: Long, txtBufferEnd: Long) {
        holder._videoCurrPos.value = curPosition
        // While trimming, loop playback inside the trim range
        if (holder.isVideoTrimShowing.value) {
            // Uses >= so a position that jumps past the trim end still loops back.
            if (curPosition >= holder.trimParams.endPosition.value) {
                holder.seekTo(holder.trimParams.startPosition.value)
                holder.play()
            }
        }
    }

    override fun onPlayerStatusChanged(state: MTMediaPlayerStatus) {
        // No return here: render start only hides the cover, then falls through the status checks
        // below.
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
            if (holder.isVideoTrimShowing.value) {
                holder.seekTo(holder.trimParams.startPosition.value)
                holder.play()
            }
        }
    }

    override fun onSaveCancelled() {
        if (holder._isVideoTrimming.value) {
            // launch returns at once, so the flags below are cleared before release and setup
            // actually run.
            StateHolderScopes.scopeOf(holder).launch {
                holder.mediaKitHelper.release()
                holder.setupMediaKitData(isCancel = true)
            }
            holder._isVideoTrimming.value = false
            holder.inTrimProcessing = false
        }
    }

    override fun onSaveCompleted() {
        if (holder._isVideoTrimming.value) {
            StateHolderScopes.scopeOf(holder).launch {
                // Throws if this listener was built with a null context.
                holder.rebuildMediaPropertyInfo(context!!, holder.clipFilePath)
                val isSuccess = holder.setupMediaKitData(
                    holder.clipFilePath,
                    false
                )
                // When setup fails, the trimming flags stay set and removal is not started.
                if (isSuccess) {
                    holder._isVideoTrimming.value = false
                    holder._isVideoTrimShowing.value = false
                    holder.removeWatermark(type = if (holder.originMedia is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO)
                }
            }
            // Reset right away, while _isVideoTrimming is cleared only after a successful setup.
            holder.inTrimProcessing = false
        }
    }
}
