package com.lormeren.video.business.album

import com.lormeren.video.business.autoretouch.AutoRetouchScreen
import com.lormeren.video.business.bodytune.BodyTuneScreen
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.editor.VideoStudioNavigation
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.video.VideoEnhanceNavigation
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.eraser.EraserArgs
import com.lormeren.video.business.eraser.EraserComposables
import com.lormeren.video.business.eraser.EraserScreen
import com.lormeren.video.business.facetune.FaceTuneScreen
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.magic.replace.MagicReplaceScreen
import com.lormeren.video.business.makeup.MakeupScreen
import com.lormeren.video.business.rmbg.RemoveBgArgs
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.business.whacky.WhackyPlayArgs
import com.lormeren.video.business.whacky.WhackyPlayScreen
import com.renvozo.library.mtsubxml.ui.I_2
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * Selects and reports the tapped item, then leaves the album. The selection is cleared on every
 * path that does not throw.
 */
private suspend fun AlbumScreen.openSelectedMediaItem(mediaItem: AlbumMediaItem) {
    albumStateHolder.selectMediaItem(mediaItem)
    reportPhotoClick(mediaItem, getEnhanceType())
    reportPhotoListInput(mediaItem, getEnhanceType())

    val targetRoute = this.getRoute()
    // With no route the album only pops back. Here only the meme source reports the import, while
    // routed paths always report it below.
    if (targetRoute == null) {
        if (getFrom() == "meme") {
            reportMediaImport()
        }
        navController.popBackStack()
        albumStateHolder.clearCurrentSelectedList()
        return
    }

    // RalmeVel gets the selection submitted before leaving, because its branch below only pops
    // back.
    if (targetRoute == RalmeVelScreen.ROUTE.route) {
        albumStateHolder.submitSelectedMedia(targetRoute)
    }
    reportMediaImport()

    // The route is read again and must still be non-null, otherwise this throws
    // IllegalStateException.
    val actualRoute = this.getRoute() ?: error("Target route must not be null.")
    // Video items go to the separately provided route when one is set
    val finalDestination =
        if (mediaItem.type == MediaType.VIDEO && !this.pageTitle.value.isNullOrEmpty()) {
            this.pageTitle.value
        } else {
            actualRoute
        }

    when (finalDestination) {
        AutoRetouchScreen.KEY.route ->
            navController.openScreenWithCallback(AutoRetouchScreen.KEY, I_2(1))
        BodyTuneScreen.ROUTE.route ->
            navController.openScreenWithCallback(BodyTuneScreen.ROUTE, I_2(1))
        EraserScreen.KEY.route -> {
            // This splits on the first selected item's type, not on mediaItem. An empty selection
            // counts as non-video.
            val selectedSet: Boolean = albumStateHolder.currentSelectedList.value.firstOrNull()?.type == MediaType.VIDEO
            if (selectedSet) {
                EraserComposables.navigateToEraserVideo(navController, from = getFrom())
            } else {
                navController.openScreenWithCallback(EraserScreen.KEY, EraserArgs(getFeatureId(), getFrom()))
            }
        }
        EraserScreen.KEY.route ->
            navController.openScreenWithCallback(EraserScreen.KEY, EraserArgs(getFeatureId(), getFrom()))
        VideoEnhanceScreen.KEY.route ->
            VideoEnhanceNavigation.addVideoEnhanceRoute(
                navController,
                featureId = getFeatureId(),
                from = getFrom(),
                isAlbumInclusive = isAlbumInclusive(),
            )
        VideoRemoveWatermarkScreen.KEY.route ->
            navController.openScreenWithCallback(VideoRemoveWatermarkScreen.KEY, I_2(1))
        // Both keys open the remove-background screen with their own key as argument. Only cutout
        // passes a feature id.
        MagicBackgroundScreen.KEY.route ->
            navController.openScreenWithCallback(RemoveBgScreen.KEY, RemoveBgArgs(MagicBackgroundScreen.KEY, null, getFrom()))
        CutoutImageScreen.KEY.route ->
            navController.openScreenWithCallback(RemoveBgScreen.KEY, RemoveBgArgs(CutoutImageScreen.KEY, getFeatureId(), getFrom()))
        FaceTuneScreen.KEY.route ->
            navController.openScreenWithCallback(FaceTuneScreen.KEY, I_2(1))
        MagicReplaceScreen.KEY.route ->
            navController.openScreenWithCallback(MagicReplaceScreen.KEY, I_2(1))
        MakeupScreen.KEY.route ->
            navController.openScreenWithCallback(MakeupScreen.KEY, I_2(1))
        VideoStudioScreen.KEY.route ->
            VideoStudioNavigation.navigateToVideoStudio(
                navController = navController,
                entryFunctionId = getFeatureId(),
                entryReportToken = selectionCount.value,
                from = getFrom(),
                fastCutSceneType = null,
                videoStudioLauncher = VideoStudioLauncher(this),
            )
        RalmeVelScreen.ROUTE.route -> navController.popBackStack()
        WhackyPlayScreen.KEY.route -> {
            // Both ids are required. A missing one throws before any navigation, and the selection
            // is then left uncleared.
            val effectConfigId = cropRatio.value ?: error("Whacky play requires effect and material id")
            val materialId = maxSelectable.value ?: error("Whacky play requires effect and material id")
            val entryReportToken = pickerMode.value
            val whackyPlayLauncher = WhackyPlayLauncher(this)
            navController.openScreenWithCallback(
                WhackyPlayScreen.KEY,
                WhackyPlayArgs(whackyPlayLauncher, effectConfigId, materialId, entryReportToken),
            )
        }
        else -> throw IllegalArgumentException("Next screen unsupported: $finalDestination")
    }
    // Reached only after a branch navigated without throwing.
    albumStateHolder.clearCurrentSelectedList()
}
