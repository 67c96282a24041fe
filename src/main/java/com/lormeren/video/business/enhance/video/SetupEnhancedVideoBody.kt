/*
 * Reads the enhanced file's properties, builds a clip from it, and puts that clip into the
 * repair-compare view. If compare is already initialised, the clip replaces the repaired side of
 * the existing compare effect through mediaKitHelper.repairCompareEdit. Otherwise a new compare is
 * set up between the enhanced clip and the old one. The shared isRepairCompareInit flag is raised
 * only when one of these paths succeeds. The function then suspends while collecting
 * selectedState, handing each value to a SelectedStateCollector.
 */
package com.lormeren.video.business.enhance.video

import android.content.Context
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.media.mtmvcore.MTIEffectTrack
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.renvozo.debug.Logger as EditorLog
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig
import app.log.logWithStackTrace
import logging.AppLog
import app.galvolor.GalvoLor

internal suspend fun VideoEnhanceStateHolder.setupEnhancedVideoBody(
    context: Context,
    enhanceVideoPath: String,
    oldVideoClip: MTSpeedMediaClip?,
) {
    // Image items are read as IMAGE and every other item as VIDEO, and that type is passed to
    // readPropertyInfoFromPath.
    val newMediaType = if (media is MediaItem.ImageItem) {
        MediaType.IMAGE
    } else {
        MediaType.VIDEO
    }
    val newVideoPropertyInfo = MediaPropertyInfo.readPropertyInfoFromPath(context, enhanceVideoPath, newMediaType)
    AppLog.logger.info("VideoEnhance") {
        buildString {
            append("setupEnhancedVideo: oldPath=")
            append(oldVideoClip?.path)
            append(", enhancedPath=")
            append(enhanceVideoPath)
            append(", oldInfo=")
            append(mediaPropertyInfo.debugLabel())
            append(", newInfo=")
            append(newVideoPropertyInfo.describe())
        }
    }

    // A zero width or height means the read info is not used, so the clip is built from the path
    // alone.
    val newVideoClip = if (
        newVideoPropertyInfo.width != 0 && newVideoPropertyInfo.height != 0
    ) {
        createVideoClip(mediaPath = enhanceVideoPath, info = newVideoPropertyInfo)
    } else {
        createVideoClip(enhanceVideoPath)
    }

    AppLog.logger.info("VideoEnhance") {
        val oldClipText = oldVideoClip?.let {
            "size=${it.width}x${it.height}, fileRotation=${it.fileRotation}, mvRotation=${it.mvRotation}, path=${it.path}"
        }
        val newClipText = newVideoClip?.let {
            "size=${it.width}x${it.height}, fileRotation=${it.fileRotation}, mvRotation=${it.mvRotation}, path=${it.path}"
        }
        "setupEnhancedVideo compare inputs: oldClip=$oldClipText, newClip=$newClipText, isRepairCompareInit=$isRepairCompareInit"
    }

    // Stays false unless the swap or the fresh compare setup succeeds; every early exit below
    // leaves it false.
    val isInitResult: Boolean
    // When compare is already initialised, the existing effect is reused and only its repaired
    // side is replaced.
    if (isRepairCompareInit) {
        var replaced = false
        if (newVideoClip != null) {
            val repairCompareEdit = mediaKitHelper.repairCompareEdit
            if (repairCompareEdit != null) {
                MediaKitHelper.resetClipLayout(newVideoClip)
                // Swap the repaired clip inside the already initialised compare effect
                val editor = if (repairCompareEdit.compareView != null) {
                    repairCompareEdit.editorRef?.get()
                } else {
                    null
                }
                val player = editor?.player
                if (editor != null && player != null) {
                    // Playback state is captured before any effect is removed so that playback can
                    // be resumed after the new effect is rebound.
                    val wasPlaying = player.isPlaying2()
                    val matteEffect = repairCompareEdit.matteEffect
                    // The matte's config is cleared and its track unbound first, so it no longer
                    // points at the old repair effect.
                    if (matteEffect != null && matteEffect.isValid()) {
                        val track = matteEffect.track
                        if (track is MTIEffectTrack) {
                            matteEffect.attrsConfig.clear()
                            track.unbind()
                            EditorLog.debug("MTAldaTro", "unbindEffect  " + track.trackID)
                        }
                    }
                    val oldRepairEffect = repairCompareEdit.repairEffect
                    // The previous repair effect is removed and its clip and volume fields reset
                    // before the new effect is attached.
                    if (oldRepairEffect != null) {
                        editor.placementResolver.removeEffect(oldRepairEffect, false)
                        repairCompareEdit.repairEffect = null
                        repairCompareEdit.repairClip = null
                        repairCompareEdit.repairVolume = 0f
                    }
                    // The new effect starts at time 0 and takes a copy of the stored
                    // repairEffectSetting, if one is kept.
                    val repairEffect = GalvoLor.createPip(newVideoClip, 0L)
                    editor.attachPlayerView(repairEffect)
                    repairEffect.applySetting(repairCompareEdit.repairEffectSetting)
                    editor.placementResolver.addEffect(repairEffect)
                    repairCompareEdit.repairClip = newVideoClip
                    // Volume comes from the clip's original music when the clip is an MTVideoClip,
                    // and is 0 otherwise.
                    repairCompareEdit.repairVolume = (newVideoClip as? MTVideoClip)?.oriMusics?.volumn ?: 0f
                    repairCompareEdit.repairEffect = repairEffect
                    val currentMatteEffect = repairCompareEdit.matteEffect
                    if (currentMatteEffect != null) {
                        // The matte is pointed at the new effect by its specialId and its tracks
                        // are rebound; playback restarts only if it was running before.
                        currentMatteEffect.attrsConfig.configBindPipEffect(repairEffect.specialId)
                        editor.placementResolver.bindEffectTracks(currentMatteEffect)
                        if (wasPlaying) {
                            player.start2()
                        }
                        EditorLog.debug(
                            "RepairCompareEdit",
                            "replaceRepairClip success, ${repairCompareEdit.repairClip?.path}, ${Thread.currentThread().name}"
                        )
                        replaced = true
                    } else {
                        // In debug builds a missing matte throws; otherwise it is logged and
                        // replaced stays false.
                        if (EditorLog.isDebug) {
                            throw RuntimeException("replaceRepairClip fail, create matte")
                        }
                        EditorLog.error("RepairCompareEdit", "replaceRepairClip fail, create matte")
                    }
                }
            }
        }
        isInitResult = replaced
    } else {
        // A fresh compare needs both clips and a positive width and height on the new clip;
        // anything else gives false.
        isInitResult = if (oldVideoClip != null &&
            newVideoClip != null &&
            newVideoClip.width > 0 &&
            newVideoClip.height > 0
        ) {
            try {
                // The enhanced clip is the result (A) and the old clip the original it is compared
                // with (B); playerA is seekCurrentPos and playerB setActive.
                mediaKitHelper.setupRepairCompare(
                    compareMediaClipA = newVideoClip,
                    compareMediaClipB = oldVideoClip,
                    playerA = false,
                    playerB = false,
                )
            } catch (e: NullPointerException) {
                // A NullPointerException from the setup is logged and counted as a failed setup
                // instead of being rethrown.
                AppLog.logger.logWithStackTrace("VideoEnhance", "setupRepairCompare failed", e)
                false
            }
        } else {
            false
        }
    }
    // The flag is only raised here; setupMediaKitDataBody lowers it before each new timeline.
    if (isInitResult) {
        isRepairCompareInit = true
    }
    AppLog.logger.info("VideoEnhance") {
        "setupEnhancedVideo compare result: success=$isInitResult, isRepairCompareInit=$isRepairCompareInit, selectedState=${selectedState.value}"
    }
    // Each selectedState value goes to a new SelectedStateCollector bound to this holder, and the
    // function suspends here while collecting.
    selectedState.collect { selected ->
        SelectedStateCollector(this).emit(selected)
    }
}

/** The effect takes a copy of the range config kept for it; nothing changes without one. */
private fun GalvoLor.applySetting(setting: MTRangeConfig?) {
    if (setting != null) {
        attrsConfig = setting.clone() as MTRangeConfig
    }
}
