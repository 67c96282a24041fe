/*
 * Writes the single profile field, which is always MP4, producing {"media_data_type": "MP4"} in
 * the object it is given.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

internal class MediaProfilesBuilder : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put(
            key = "media_data_type",
            value = "MP4",
        )
    }
}
