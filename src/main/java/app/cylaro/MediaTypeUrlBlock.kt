/*
 * Fills a JSON builder with one field, rsp_media_type set to "url". Several other blocks here
 * write this same field next to their own.
 */
package app.cylaro

import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonObjectBuilder

internal class MediaTypeUrlBlock :
    Function1<JsonObjectBuilder, Unit> {
    override fun invoke(
        p1: JsonObjectBuilder
    ) {
        p1.putString("rsp_media_type", "url")
    }
}
