/*
 * Fills a JSON builder with two fields: rsp_media_type set to "url" and mask_type set to 1.
 */
package app.cylaro

import kotlinx.serialization.json.put as putNumber
import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonObjectBuilder

internal class MaskTypeJsonBlock :
    Function1<JsonObjectBuilder, Unit> {
    override fun invoke(
        p1: JsonObjectBuilder
    ) {
        p1.putString("rsp_media_type", "url")
        p1.putNumber("mask_type", 1)
    }
}
