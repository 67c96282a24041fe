package app.cylaro

import jsonbuilder.putBoolean
import jsonbuilder.putString
import kotlinx.serialization.json.JsonObjectBuilder

/**
 * Adds overseas=true with rsp_media_type; the flag is never written false.
 */
internal class OverseasJsonBlock :
    Function1<JsonObjectBuilder, Unit> {
    override fun invoke(
        p1: JsonObjectBuilder
    ) {
        p1.putString("rsp_media_type", "url")
        p1.putBoolean("overseas", true)
    }
}
