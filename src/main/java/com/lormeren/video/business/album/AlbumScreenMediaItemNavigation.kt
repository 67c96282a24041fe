/*
 * Sends a picked album item, or a submitted batch, to the editing screen named by AlbumScreen's
 * route, reporting analytics first and clearing the selection afterwards. Both entry points funnel
 * into openTargetScreen. A single pick records the item in the state holder, while a batch submit
 * stores the selection under the route and navigates with its first item. With no route the album
 * just closes, and a video item is redirected to videoTargetRoute when that is non-empty. Each
 * known route maps to one navigation call, and an unknown route throws before the selection is
 * cleared.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.autoretouch.AutoRetouchScreen
import com.lormeren.video.business.bodytune.BodyTuneScreen
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.video.addVideoEnhanceRoute
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.eraser.EraserStartScreenAction
import com.lormeren.video.business.eraser.navigateToEraserVideo
import com.lormeren.video.business.eraser.EraserScreen
import com.lormeren.video.business.facetune.FaceTuneScreen
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.magic.replace.MagicReplaceScreen
import com.lormeren.video.business.makeup.MakeupScreen
import com.lormeren.video.business.rmbg.StartScreenAction
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.business.whacky.WhackyTimedScreenStarter
import com.lormeren.video.business.whacky.WhackyPlayScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

internal suspend fun AlbumScreen.onMediaItemPicked(mediaItem: AlbumMediaItem) {
    // Runs before openTargetScreen, which clears the current selection once a navigation branch
    // completes.
    albumStateHolder.selectMediaItem(mediaItem)
    openTargetScreen(mediaItem)
}

/**
 * Hands the whole batch selection on to the target screen, which reads it from the album
 * repository.
 */
internal suspend fun AlbumScreen.submitSelection() {
    // An empty selection returns here without reporting, submitting or navigating.
    val firstItem = albumStateHolder.currentSelectedList.value.firstOrNull() ?: return
    albumStateHolder.submitSelectedMedia(route)
    // Only the first item is passed on, so it alone decides the video redirect below.
    openTargetScreen(firstItem)
}

/**
 * Shared tail of both entry points: it reports the pick, resolves the destination, navigates, and
 * then clears the selection.
 */
private suspend fun AlbumScreen.openTargetScreen(mediaItem: AlbumMediaItem) {
    reportPhotoClick(mediaItem, null)
    reportPhotoListInput(mediaItem, null)

    val targetRoute = this.route
    // Without a route the album acts as a plain picker and pops itself off the back stack. Media
    // import is reported only on the meme track here, unlike the routed path, which always reports
    // it.
    if (targetRoute == null) {
        if (track == "meme") {
            reportMediaImport()
        }
        navController.popBackStack()
        albumStateHolder.clearCurrentSelectedList()
        return
    }

    // RalmeVel gets the selection submitted before leaving, because its branch below only pops
    // back.
    if (targetRoute == RalmeVelScreen.ROUTE.getRoute()) {
        albumStateHolder.submitSelectedMedia(targetRoute)
    }
    reportMediaImport()

    // The route was checked non-null above, so this error is reached only if the property has
    // since been reset.
    val actualRoute = this.route ?: error("Target route must not be null.")
    // Video items go to the separately provided route when one is set
    val finalDestination =
        if (mediaItem.type == MediaType.VIDEO && !this.videoTargetRoute.isNullOrEmpty()) {
            this.videoTargetRoute
        } else {
            actualRoute
        }

    // Matching compares route strings. For example, a video item with videoTargetRoute set to the
    // VideoEnhanceScreen route lands in that branch even when route names another screen, while an
    // image item still uses route.
    when (finalDestination) {
        AutoRetouchScreen.getRoute() ->
            navController.openScreenWithCallback(AutoRetouchScreen) {}
        BodyTuneScreen.route.getRoute() ->
            navController.openScreenWithCallback(BodyTuneScreen.route) {}
        EraserScreen.route.getRoute() -> {
            // Reads the first selected item rather than mediaItem. A video selection goes to the
            // eraser's video route with track as its source, and anything else opens the image
            // eraser.
            val selectedSet: Boolean = albumStateHolder.currentSelectedList.value.firstOrNull()?.type == MediaType.VIDEO
            if (selectedSet) {
                navController.navigateToEraserVideo(fromSource = track)
            } else {
                navController.openScreenWithCallback(EraserScreen.route, EraserStartScreenAction(featureId, track))
            }
        }
        VideoEnhanceScreen.route.getRoute() ->
            navController.addVideoEnhanceRoute(
                dayuFeatureId = featureId,
                dayuFrom = track,
                multiTaskId = null,
                aiRepairPro = aiRepairPro,
            )
        VideoRemoveWatermarkScreen.getRoute() ->
            navController.openScreenWithCallback(VideoRemoveWatermarkScreen) {}
        // MagicBackground and Cutout both open RemoveBgScreen. The StartScreenAction key tells
        // them apart, and only Cutout passes featureId.
        MagicBackgroundScreen.key.getRoute() ->
            navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(MagicBackgroundScreen.key, null, track))
        CutoutImageScreen.ROUTE.getRoute() ->
            navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, featureId, track))
        FaceTuneScreen.destination.getRoute() ->
            navController.openScreenWithCallback(FaceTuneScreen.destination) {}
        MagicReplaceScreen.ROUTE.getRoute() ->
            navController.openScreenWithCallback(MagicReplaceScreen.ROUTE) {}
        MakeupScreen.ROUTE.getRoute() ->
            navController.openScreenWithCallback(MakeupScreen.ROUTE) {}
        VideoStudioScreen.ROUTE.getRoute() ->
            navController.openScreenWithCallback(VideoStudioScreen.ROUTE, VideoStudioLauncher(this))
        RalmeVelScreen.ROUTE.getRoute() -> navController.popBackStack()
        WhackyPlayScreen.screenKey.getRoute() -> {
            // Both ids must parse as Long. A missing or non-numeric value throws
            // IllegalStateException, which skips the selection clearing at the end.
            val effectConfigId = whackyEffectId?.toLongOrNull() ?: error("Whacky play requires effect and material id")
            val materialId = whackyMaterialId?.toLongOrNull() ?: error("Whacky play requires effect and material id")
            // A missing category id becomes an empty token instead of failing.
            val entryReportToken = whackyCategoryId.orEmpty()
            val whackyPlayLauncher = WhackyPlayLauncher(this)
            navController.openScreenWithCallback(
                WhackyPlayScreen.screenKey,
                WhackyTimedScreenStarter(whackyPlayLauncher, effectConfigId, materialId, entryReportToken),
            )
        }
        else -> throw IllegalArgumentException("Next screen unsupported: $finalDestination")
    }
    // Reached only when a branch returns normally. An unsupported route or a failed Whacky id
    // check throws first and leaves the selection in place.
    albumStateHolder.clearCurrentSelectedList()
}
