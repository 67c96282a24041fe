/*
 * Forwards media player callbacks into the makeup state holder's observable values: seek and range
 * positions, playing state, cover visibility, save tips and the save-loading flag. Most callbacks
 * are empty. Stop and release both end a save. Stop rebuilds the canvas and player data in the
 * view model scope. Release finishes the save and reports the export.
 */
package com.lormeren.video.business.makeup

import logging.LoggerProvider
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import media.listeners.MediaPlayerListener
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.launch

class MediaKitPlayerListener(
    private val holder: MakeupStateHolder,
): MediaPlayerListener {
    override fun onVideoSizeChanged(width: Int, height: Int) {
        Logger.info(LoggerProvider.get(), null) {
            "onVideoSizeChanged: $width, $height"
        }
    }

    override fun onSeekStart(current: Long, total: Long) {
    }

    override fun onSeekComplete(current: Long, total: Long) {
        // Stores progress as a fraction of the total, so seeking to 2500 of 10000 gives 0.25.
        holder._saveProgress.value = 1f * current.toFloat() / total.toFloat()
    }

    override fun onStart() {
    }

    override fun onError(code: Int, position: Long, extra: Int, message: String?) {

    }

    override fun onPause2() {

    }

    override fun onProgress(current: Long, total: Long, buffered: Long) {

    }

    override fun onStatusChanged(status: MTMediaPlayerStatus?) {
        // The cover image is hidden once the player reports render start.
        if (status == MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart) {
            holder._showMediaImageCover.value = false
        }
        // Only start sets playing. Pause, stop and prepare clear it, and any other status leaves
        // the flag as it was.
        if (status == MTMediaPlayerStatus.MTMediaPlayerStatusOnStart) {
            holder._isPlaying.value = true
        } else if (status == MTMediaPlayerStatus.MTMediaPlayerStatusOnPause
            || status == MTMediaPlayerStatus.MTMediaPlayerStatusOnStop
            || status == MTMediaPlayerStatus.MTMediaPlayerStatusOnPrepare) {
            holder._isPlaying.value = false
        }
    }

    override fun onResolutionChanged(width: Int, height: Int) {

    }

    // The player stops when a save is cancelled.
    override fun onStop() {
        // Rebuild the player data after the save was cancelled
        holder.viewModelScope.launch {
            // This coroutine is launched before the flags below are reset, so the rebuild may
            // still be running when they change.
            holder.mediaKitHelper.rebuildCanvas()
            holder.setupMediaKitData()
        }
        holder._showSaveLoading.value = false
        holder.inSaveProcessing = false
    }

    override fun onReset() {

    }

    override fun onRangeUpdate(current: Long, total: Long, start: Long, end: Long) {
        // Only the current position within the range is kept.
        holder._videoCurrPos.value = current
    }

    override fun onRelease() {
        // Release ends the save in order: the helper is told first, then the canvas is rebuilt and
        // the export is reported, and only then is the loading flag cleared.
        holder.mediaKitHelper.onSaveEnded()
        holder.mediaKitHelper.rebuildCanvas()
        holder.onExported()
        holder._showSaveLoading.value = false
        holder.inSaveProcessing = false
    }

    override fun onLoop() {

    }

    override fun onFrame(time: Long, bitmap: Bitmap?) {

    }

    override fun onTip(status: Int) {
        // Status 0 or 2 shows the saving tip
        if (status == 0 || status == 2) {
            holder._showTips.value = 2131886637
        } else {
            // Any other tip status clears the tip.
            holder._showTips.value = null
        }
    }

    fun onScaleChanged(scale: Float) {

    }

    override fun onRenderSizeChanged(width: Int, height: Int) {
    }

    override fun onSampleInfo(what: Int, extra: Int, time: Long) {

    }

    override fun onEnd() {

    }

    override fun onVolumeChanged(volume: Float, muted: Boolean) {

    }

    override fun onBodyInfo(bodyInfos: ArrayList<app.body.BodyInfo>) {

    }

    override fun onSnapshot(time: Long, bitmap: Bitmap?) {

    }
}
