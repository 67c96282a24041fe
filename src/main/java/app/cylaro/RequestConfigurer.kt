package app.cylaro

import kotlinx.serialization.json.put
import kotlinx.serialization.json.JsonObjectBuilder

/**
 * The "parameter" block of an image-quality request (mode 0, the only one used): the result comes
 * back as a url, and irMode goes through as it is, JSON null when absent.
 */
internal class RequestConfigurer(private val irMode: Int?, private val mode: Int) : Function1<JsonObjectBuilder, Unit> {
    override fun invoke(p1: JsonObjectBuilder) {
        p1.put("rsp_media_type", "url")
        p1.put("ir_mode", irMode)
    }
}
