package cylaro

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The params of a pro AI repair workflow request, as a JSON string: the workflow takes the media
 * as it is, so only its kind ([mediaType], "image" or "video") and its length in whole seconds
 * ([durationSec], 0 for an image) go with it, and the result comes back as a url.
 */
fun buildMediaParams(durationSec: Int, mediaType: String): String = buildJsonObject {
    put("parameter", buildJsonObject {
        put("media_type", mediaType)
        put("duration", durationSec)
        put("rsp_media_type", "url")
    })
}.toString()
