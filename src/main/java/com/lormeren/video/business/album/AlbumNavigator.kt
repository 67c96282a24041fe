/*
 * Opens the album screen with its arguments in two ways: a masked function where bits of an
 * integer choose, per argument, between the caller's value and a built-in default, and an
 * extension function with ordinary Kotlin defaults. Both hand the album route and a
 * StartAlbumScreenAction, which carries the pop-up target and all album arguments, to
 * openScreenWithCallback. The two paths differ in some defaults, so moving a call from one to the
 * other can change behavior.
 */
package com.lormeren.video.business.album

import android.util.Log
import com.lormeren.video.business.editor.VideoStudioScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

internal object AlbumNavigator {
    /**
     * Each set bit of [defaultMask] makes the matching argument fall back to its default value.
     */
    @JvmStatic
    fun navigateToAlbum(
        navigator: FragmentNavigator,
        title: String,
        targetScreen: ScreenDestination<*>?,
        videoTargetScreen: VideoStudioScreen.VideoStudioRoute?,
        mediaType: MediaType?,
        detectionType: DetectionType?,
        abandonSuffixes: Array<String>?,
        featureId: String?,
        albumInclusive: Boolean,
        dayuFrom: String?,
        whackyMaterialId: Long?,
        whackyCategoryId: String?,
        whackyRequiredImageCount: Int,
        whackySupportsVideo: Boolean,
        aiRepairPro: Boolean,
        popUpToScreen: ScreenDestination<*>?,
        defaultMask: Int
    ) {
        // Bits 0x4 through 0x80000 each govern one value; title, targetScreen and mediaType are
        // checked against no bit and always pass through. Example: defaultMask 0x84 sets the video
        // target and fromTab to null, keeps the other passed arguments, and leaves batch-add mode
        // and pop-up inclusive both on.
        val videoTarget = if ((defaultMask and 0x4) != 0) null else videoTargetScreen
        val detection = if ((defaultMask and 0x10) != 0) null else detectionType
        val suffixes = if ((defaultMask and 0x20) != 0) null else abandonSuffixes
        val feature = if ((defaultMask and 0x40) != 0) null else featureId
        // There is no fromTab parameter here: a clear bit 0x80 yields the fixed "projects", a set
        // bit yields null.
        val fromTab = if ((defaultMask and 0x80) != 0) null else "projects"
        val inclusive = if ((defaultMask and 0x200) != 0) false else albumInclusive
        // Batch-add mode has no parameter either and is on unless bit 0x400 is set, unlike the
        // extension function where it defaults to off.
        val startBatchAddMode = (defaultMask and 0x400) == 0
        val dayu = if ((defaultMask and 0x800) != 0) null else dayuFrom
        val materialId = if ((defaultMask and 0x2000) != 0) null else whackyMaterialId
        val categoryId = if ((defaultMask and 0x4000) != 0) null else whackyCategoryId
        // A set bit falls back to one required image, and the next two to no video support and no
        // pro repair.
        val requiredImageCount = if ((defaultMask and 0x8000) != 0) 1 else whackyRequiredImageCount
        val supportsVideo = if ((defaultMask and 0x10000) != 0) false else whackySupportsVideo
        val repairPro = if ((defaultMask and 0x20000) != 0) false else aiRepairPro
        val popUpTo = if ((defaultMask and 0x40000) != 0) null else popUpToScreen
        // Pop-up inclusive is on unless bit 0x80000 is set, and only matters when popUpTo is
        // non-null.
        val popUpInclusive = (defaultMask and 0x80000) == 0
        // Logs at debug level the feature id and the target's route and class, each null when
        // there is no target.
        Log.d("jdoe", "featureId $feature, route ${targetScreen?.getRoute()} ${targetScreen?.javaClass}")
        navigator.openScreenWithCallback(
            AlbumScreen.ROUTE,
            StartAlbumScreenAction(
                popUpToScreen = popUpTo,
                popUpInclusive = popUpInclusive,
                title = title,
                targetScreen = targetScreen,
                videoTargetScreen = videoTarget,
                mediaType = mediaType,
                detectionType = detection,
                abandonSuffixes = suffixes,
                featureId = feature,
                fromTab = fromTab,
                albumInclusive = inclusive,
                startBatchAddMode = startBatchAddMode,
                dayuFrom = dayu,
                whackyMaterialId = materialId,
                whackyCategoryId = categoryId,
                whackyRequiredImageCount = requiredImageCount,
                whackySupportsVideo = supportsVideo,
                aiRepairPro = repairPro
            )
        )
    }
}

/**
 * Opens the album. title, the target screen and the media type are always used; the rest are
 * optional album arguments (filterMediaType is the list of file suffixes left out, sourcePage the
 * feature id).
 */
fun FragmentNavigator.navigateToAlbum(
    title: String,
    screenType: ScreenDestination<*>?,
    videoScreenType: ScreenDestination<*>? = null,
    mediaType: MediaType? = null,
    detectionType: DetectionType? = null,
    filterMediaType: Array<String>? = null,
    sourcePage: String? = null,
    fromTab: String? = null,
    albumInclusive: Boolean = false,
    startBatchAddMode: Boolean = false,
    dayuFrom: String? = null,
    whackyMaterialId: Long? = null,
    whackyCategoryId: String? = null,
    whackyRequiredImageCount: Int = 1,
    whackySupportsVideo: Boolean = false,
    aiRepairPro: Boolean = false,
    popUpToScreen: ScreenDestination<*>? = null,
    popUpInclusive: Boolean = true,
) {
    // Forwards every argument unchanged, with filterMediaType becoming abandonSuffixes and
    // sourcePage featureId; unlike the masked function, fromTab is the caller's value and
    // batch-add mode defaults to off.
    openScreenWithCallback(
        AlbumScreen.ROUTE,
        StartAlbumScreenAction(
            popUpToScreen = popUpToScreen,
            popUpInclusive = popUpInclusive,
            title = title,
            targetScreen = screenType,
            videoTargetScreen = videoScreenType,
            mediaType = mediaType,
            detectionType = detectionType,
            abandonSuffixes = filterMediaType,
            featureId = sourcePage,
            fromTab = fromTab,
            albumInclusive = albumInclusive,
            startBatchAddMode = startBatchAddMode,
            dayuFrom = dayuFrom,
            whackyMaterialId = whackyMaterialId,
            whackyCategoryId = whackyCategoryId,
            whackyRequiredImageCount = whackyRequiredImageCount,
            whackySupportsVideo = whackySupportsVideo,
            aiRepairPro = aiRepairPro
        )
    )
}
