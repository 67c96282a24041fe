/*
 * Exports the remove-background result as a picture. It waits for the latest bitmap, writes it as
 * a PNG into the image cache directory and registers it with the media store. It then stores the
 * resulting uri and size as the repository's save target and logs two analytics events. Each
 * failed step returns quietly, before exportedEvent is set.
 */
package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.net.Uri
import analytics.getAnalytics
import appcontext.AppContextHolder
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import java.io.File
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import tracking.AnalyticsContext

internal suspend fun RemoveBgStateHolder.exportPictureCoroutine() {
    // Suspends until the flow yields a non-null bitmap and then uses only that first one.
    val removeBgBitmap = lastRemoveBgBitmap.filterNotNull().first()
    // A bitmap with zero or negative width or height ends the export with nothing saved and no
    // exported signal.
    if (removeBgBitmap.width <= 0 || removeBgBitmap.height <= 0) {
        return
    }

    val imageCachePath: String = PathUtils.getImageCachePath()
    if (!File(imageCachePath).makeDirs()) {
        return
    }

    // Writes the bitmap as PNG; the value 100 is the compress quality, and PNG ignores it. A false
    // result stops the export.
    if (!BitmapUtils.saveBitmap(
            removeBgBitmap,
            imageCachePath,
            100,
            Bitmap.CompressFormat.PNG
        )
    ) {
        return
    }

    val photoInfo =
        MediaScanUtil.flushPhoto(
            imageCachePath,
            MediaSaver.MimeType.PNG
        )
    // The first element of the pair from flushPhoto is parsed as the saved image's uri.
    val imageUri = Uri.parse(photoInfo.first)

    editingRepository.saveController =
        SaveData(MediaType.IMAGE, imageUri, removeBgBitmap.width, removeBgBitmap.height)

    AppContextHolder.getAnalytics().logEvent("sp_save") {
        addStringParam("mode", "quick")
        // Falls back to "homepage" when dayuFrom is null.
        addStringParam("from", dayuFrom ?: "homepage")
        addStringParam("media_type", "photo")
        // The icon_name parameter is added only when the mapper returns a name for dayuFeatureId.
        val featureId = FeatureNameMapper.mapFeatureName(dayuFeatureId)
        if (featureId != null) {
            addStringParam("icon_name", featureId)
        }
    }
    // Set only after the file is saved and the save target is recorded, so observers can read
    // saveController at this point.
    exportedEvent.value = true

    AppContextHolder.getAnalytics().logEvent("ig_video_create") { ExportPictureEventHandler().invoke(this) }
}

/**
 * Entry point that fills an analytics event with the fixed picture-export parameters.
 */
internal fun exportPictureEventParams(event: AnalyticsEventBuilder) {
    addPictureEventParams(event)
}

private fun addPictureEventParams(event: AnalyticsEventBuilder) {
    // The current time in milliseconds is used as the video_id, so each call gets a different
    // value.
    event.addLongParam(System.currentTimeMillis(), "video_id")
    event.addStringParam("from", "")
    event.addIntParam(0, "save_time")
    event.addIntParam(0, "media_time")
    event.addIntParam(0, "video_number")
    event.addIntParam(1, "picture_number")
    event.addStringParam("resolution", "1080p")
    event.addIntParam(0, "screen_type")
    event.addIntParam(2, "category")
    event.addStringParam("position", AnalyticsContext.position)
    event.addStringParam("edit_func", "抠图:1")
}
