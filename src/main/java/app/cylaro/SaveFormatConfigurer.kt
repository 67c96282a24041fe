package app.cylaro

import kotlinx.serialization.json.put
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class SaveFormatConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> (p1 as JsonObjectBuilder).let { builder -> builder.put("rsp_media_type", "url"); builder.put("save_photo_format", 3) }
            else -> (p1 as Boolean)
        }
    }
}
