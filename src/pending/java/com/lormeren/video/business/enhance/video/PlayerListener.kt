package com.lormeren.video.business.enhance.video

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import media.listeners.MediaPlayerListener
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import java.util.ArrayList
import kotlinx.coroutines.launch

internal class PlayerListener(
    val holder: VideoEnhanceStateHolder,
    val context: Context?,
) : MediaPlayerListener {
    override fun onSizeChanged(width: Int, height: Int) {

    }

    override fun onLoadProgress(curPos: Long, maxDuration: Long) {
    }

    override fun onSaveProgress(curPos: Long, maxDuration: Long) {
        // Progress is the fraction of the duration, e.g. 2500 of 10000 gives 0.25.
        holder._saveProgress.value = (curPos * 1f / maxDuration)
    }

    override fun onStartLoad() {
    }

    override fun onError(errorType: Int, errorCode: Long, what: Int, msg: String?) {
    }

    override fun onPrepared() {
    }

    override fun onTimeChanged(curPos: Long, maxDuration: Long, extra: Long) {
    }

    override fun onPlayerStatusChanged(playerState: MTMediaPlayerStatus?) {
        // Start sets the playing flag and pause or stop clears it. On completion, the trim preview
        // restarts from the trim start. Other states leave the flag unchanged.
        if (playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnStart) {
            holder._isPlaying.value = true
        } else if (playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnPause || playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnStop) {
            holder._isPlaying.value = false
        } else if (playerState == MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete) {
            if (holder.isVideoTrimShowing.value) {
                holder.seekTo(holder.trimParams.startPosition.value.toLong())
                holder.play()
            }
        }
    }

    override fun onRenderSize(width: Int, height: Int) {
    }

    override fun onSaveCancel() {
        // Cancelling a trim save reloads the media data with isRestore and leaves trim mode. The
        // flags are cleared without waiting for the launched reload.
        if (holder.isVideoTrimming.value) {
            holder.viewModelScope.launch {
                holder.mediaKitHelper.reset()
                holder.setupMediaKitData(context!!, isRestore = true)
            }
            holder._isVideoTrimming.value = false
            holder.inTrimProcessing = false
        }
    }

    override fun onEnd() {
    }

    override fun onPlaybackPosition(
        position: Long,
        duration: Long,
        extra: Long,
        timeStamp: Long,
    ) {
        holder._videoCurrPos.value = position
        // 裁剪预览时到达结束位置后回到起始位置循环播放
        if (holder.isVideoTrimShowing.value && position >= holder.trimParams.endPosition.value.toLong()) {
            holder.seekTo(holder.trimParams.startPosition.value.toLong())
            holder.play()
        }
    }

    override fun onSaveComplete() {
        if (holder.isVideoTrimming.value) {
            // After a trim save, the clipped file replaces the source. The trim UI closes only if
            // setup succeeds. The flow then continues into AI repair, where Pro starts directly,
            // or into enhancement.
            holder.viewModelScope.launch {
                holder.rebuildMediaPropertyInfo(context!!, holder.clipFilePath)
                if (holder.setupMediaKitData(context!!, holder.clipFilePath, false)) {
                    holder._isVideoTrimming.value = false
                    holder._isVideoTrimShowing.value = false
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
            // This is cleared right away, whether or not the launched setup succeeds.
            holder.inTrimProcessing = false
        }

    }

    override fun onReset() {

    }

    override fun onFrameCaptured(position: Long, bitmap: Bitmap?) {
    }

    override fun onBuffering(percent: Int) {
    }

    override fun onSpeedChanged(speed: Float) {
    }

    override fun onLayoutChanged(width: Int, height: Int) {
    }

    override fun onSeekDone(width: Int, height: Int, position: Long) {

    }

    override fun onResume() {
    }

    override fun onVolumeChanged(volume: Float, mute: Boolean) {
    }

    override fun onBodyInfos(bodyInfos: ArrayList<*>) {
    }

    override fun onThumbnail(position: Long, bitmap: Bitmap?) {
    }
}
