/*
 * Fills a JSON builder with rsp_media_type set to "url" and an overseas flag that is always true.
 */
package app.cylaro

import kotlinx.serialization.json.put as putBoolean
import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonObjectBuilder

internal class OverseasJsonBlock :
    Function1<JsonObjectBuilder, Unit> {
    override fun invoke(
        p1: JsonObjectBuilder
    ) {
        p1.putString("rsp_media_type", "url")
        p1.putBoolean("overseas", true)
    }
}
