/*
 * Fills one JSON object with the video URL under media_data and a nested media_profiles object
 * built by MediaProfileBlock.
 */
package com.nordadex.kmp.remove.bg

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal class MediaEntryBlock(private val videoUrl: String) : (JsonObjectBuilder) -> Unit {

    override fun invoke(builder: JsonObjectBuilder) {
        builder.put("media_data", videoUrl)
        builder.putJsonObject("media_profiles", MediaProfileBlock())
    }
}
