package app.cylaro

import app.fallback.FallbackProbe
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class SaveFormatConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> (p1 as JsonObjectBuilder).let { builder -> FallbackProbe.putString(builder, "rsp_media_type", "url"); FallbackProbe.putNumber(builder, "save_photo_format", 3) }
            else -> (p1 as Boolean)
        }
    }
}
