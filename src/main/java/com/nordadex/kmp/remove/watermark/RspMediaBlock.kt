/*
 * Writes the response options into a JSON object: the response media type as url, plus the given
 * overseas flag.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

private class RspMediaBlock(private val overseas: Boolean) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put("rsp_media_type", "url")
        builder.put("overseas", overseas)
    }
}
