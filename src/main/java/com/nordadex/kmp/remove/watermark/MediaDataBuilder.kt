/*
 * Fills one media object, giving {"media_data": videoUrl, "media_profiles": {"media_data_type":
 * "MP4"}} for any URL passed in.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal class MediaDataBuilder(
    private val videoUrl: String,
) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put(
            key = "media_data",
            value = videoUrl,
        )
        // A new MediaProfilesBuilder is made on every call, so each media entry gets its own
        // nested profile object.
        builder.putJsonObject(
            key = "media_profiles",
            builderAction = MediaProfilesBuilder(),
        )
    }
}
