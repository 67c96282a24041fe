/*
 * Adds one JSON object to a JSON array builder; MediaEntryBlock fills that object using the same
 * video URL.
 */
package com.nordadex.kmp.remove.bg

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.addJsonObject

internal class MediaProfilesBlock(private val videoUrl: String) : (JsonArrayBuilder) -> Unit {

    override fun invoke(builder: JsonArrayBuilder) {
        builder.addJsonObject(MediaEntryBlock(videoUrl))
    }
}
