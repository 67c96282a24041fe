/*
 * Writes the request options into a JSON object, for example {"rsp_media_type": "url", "overseas":
 * false}, with rsp_media_type always set to url.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

internal class RequestOptionsBuilder(
    private val overseas: Boolean,
) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put(
            key = "rsp_media_type",
            value = "url",
        )
        // The flag is stored as a JSON boolean, not as a string.
        builder.put(
            key = "overseas",
            value = overseas,
        )
    }
}
