package com.lormeren.video.business.album

import android.graphics.Bitmap
import com.lormeren.video.utils.MediaSaver
import com.nordadex.androidx.core.extension.getStringOrNull

/**
 * Reads the detection type argument, matched against the enum names ignoring case.
 */
internal fun AlbumScreen.getImageDetectionType(): DetectionType? =
    requireArguments().getStringOrNull("image_detection_type")
        ?.let { raw -> DetectionType.entries.firstOrNull { it.name.equals(raw, ignoreCase = true) } }

/**
 * Wraps saving the given [bitmap] through [MediaSaver] into a deferred task.
 */
internal fun createSaveBitmapTask(bitmap: Bitmap): () -> Any? = { MediaSaver.saveBitmap(bitmap) }
