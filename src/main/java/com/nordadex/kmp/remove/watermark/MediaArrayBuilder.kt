/*
 * Appends one JSON object to an array under construction and fills it through MediaDataBuilder
 * with the video URL.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.addJsonObject

internal class MediaArrayBuilder(
    private val videoUrl: String,
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        // Each call adds exactly one object, so the array gets one entry per invocation.
        builder.addJsonObject(
            builderAction = MediaDataBuilder(videoUrl = videoUrl),
        )
    }
}
