package app.cylaro

import app.fallback.FallbackProbe
import com.lormeren.video.project.multitasking.MultiTaskUiData
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class MediaTypeConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> FallbackProbe.putString(p1 as JsonObjectBuilder, "rsp_media_type", "url")
            1 -> p1 as Boolean
            else -> p1 as MultiTaskUiData
        }
    }
}
