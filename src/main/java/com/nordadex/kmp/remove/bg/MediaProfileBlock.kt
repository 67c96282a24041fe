/*
 * Writes the single field media_data_type, set to MP4, into the given JSON object builder.
 */
package com.nordadex.kmp.remove.bg

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

internal class MediaProfileBlock : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put("media_data_type", "MP4")
    }
}
