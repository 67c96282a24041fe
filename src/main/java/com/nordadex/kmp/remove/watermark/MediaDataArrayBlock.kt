/*
 * Adds one JSON object to an array builder, pairing the image URL under media_data with a nested
 * media_profiles object.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

private class MediaDataArrayBlock(private val imageUrl: String) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        builder.addJsonObject {
            put("media_data", imageUrl)

            // The media_data_type is fixed to url because media_data carries the URL string
            // itself.
            putJsonObject("media_profiles") {
                put("media_data_type", "url")
            }
        }
    }
}
