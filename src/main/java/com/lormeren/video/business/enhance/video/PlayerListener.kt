/*
 * Turns media-player callbacks into VideoEnhanceStateHolder state. Seek completion feeds save
 * progress, status changes toggle the playing flag, and range updates track the position and loop
 * the trim preview. Stop and release finish a trim by rebuilding the media kit from the clipped
 * file, then moving on to AI repair or enhancement. Both act only while isVideoTrimming is set,
 * and both clear inTrimProcessing without waiting for the launched rebuild.
 */
package com.lormeren.video.business.enhance.video

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import media.listeners.MediaPlayerListener
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import java.util.ArrayList
import app.body.BodyInfo
import kotlinx.coroutines.launch

/**
 * context is nullable but dereferenced with !! in the trim paths, so it must be non-null whenever
 * a trim ends.
 */
internal class PlayerListener(
    val holder: VideoEnhanceStateHolder,
    val context: Context?,
) : MediaPlayerListener {
    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun onSeekStart(curPos: Long, maxDuration: Long) {
    }

    override fun onSeekComplete(curPos: Long, maxDuration: Long) {
        // Fraction of the duration reached, e.g. 2500 of 10000 ms gives 0.25; with float division
        // a maxDuration of 0 yields Infinity or NaN instead of throwing.
        holder._saveProgress.value = (curPos * 1f / maxDuration)
    }

    override fun onStart() {
    }

    override fun onError(errorType: Int, errorCode: Long, what: Int, msg: String?) {
    }

    override fun onPause2() {
    }

    override fun onProgress(curPos: Long, maxDuration: Long, extra: Long) {
    }

    override fun onStatusChanged(playerState: MTMediaPlayerStatus?) {
        if (playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnStart) {
            holder._isPlaying.value = true
        } else if (playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnPause || playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnStop) {
            holder._isPlaying.value = false
        } else if (playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete) {
            // On completion during the trim preview, playback restarts from the trim start so the
            // preview loops.
            if (holder.isVideoTrimShowing.value) {
                holder.seekTo(holder.trimParams.trimStartMs.value)
                holder.play()
            }
        }
    }

    override fun onRenderSizeChanged(width: Int, height: Int) {
    }

    override fun onStop() {
        // The trimming flag is cleared before the launched reset and setup run, so a later
        // onRelease skips its trim branch.
        if (holder.isVideoTrimming.value) {
            holder.viewModelScope.launch {
                holder.mediaKitHelper.reset()
                holder.setupMediaKitData(context!!)
            }
            holder._isVideoTrimming.value = false
            holder.inTrimProcessing = false
        }
    }

    override fun onEnd() {
    }

    override fun onRangeUpdate(
        position: Long,
        duration: Long,
        extra: Long,
        timeStamp: Long,
    ) {
        holder._videoCurrPos.value = position
        // 裁剪预览时到达结束位置后回到起始位置循环播放
        if (holder.isVideoTrimShowing.value && position >= holder.trimParams.trimEndMs.value) {
            // E.g. with a 2000–5000 ms trim, position 5000 seeks back to 2000 and resumes.
            holder.seekTo(holder.trimParams.trimStartMs.value)
            holder.play()
        }
    }

    override fun onRelease() {
        // Called on every release, whether trimming or not.
        holder.mediaKitHelper.onSaveEnded()
        if (holder.isVideoTrimming.value) {
            holder.viewModelScope.launch {
                // A null clipFilePath becomes an empty string here, while setupMediaKitData
                // receives it unchanged.
                holder.rebuildMediaPropertyInfo(context!!, holder.clipFilePath.orEmpty())
                // The flags are cleared only when setup returns true; on false, isVideoTrimming
                // stays set.
                if (holder.setupMediaKitData(context!!, holder.clipFilePath, false)) {
                    holder._isVideoTrimming.value = false
                    holder._isVideoTrimShowing.value = false
                    // After a trim, AI repair either starts the pro flow or opens the repair tab;
                    // any other type opens the enhance tab and starts enhancement at once.
                    if (holder.enhanceType == EnhanceType.AI_REPAIR) {
                        if (holder.isAiRepairPro) {
                            holder.startAiRepairProIfNeeded()
                        } else {
                            holder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.AiRepair)
                        }
                    } else {
                        holder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.Enhance)
                        holder.enhance()
                    }
                }
            }
            // Cleared without waiting for the launched rebuild to finish.
            holder.inTrimProcessing = false
        }

    }

    override fun onReset() {

    }

    override fun onFrame(position: Long, bitmap: Bitmap?) {
    }

    override fun onTip(percent: Int) {
    }

    override fun onBodyDetectProgress(speed: Float) {
    }

    override fun onResolutionChanged(width: Int, height: Int) {
    }

    override fun onSampleInfo(width: Int, height: Int, position: Long) {

    }

    override fun onLoop() {
    }

    override fun onVolumeChanged(volume: Float, mute: Boolean) {
    }

    override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {
    }

    override fun onSnapshot(position: Long, bitmap: Bitmap?) {
    }
}
