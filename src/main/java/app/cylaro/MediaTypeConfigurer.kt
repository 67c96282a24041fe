package app.cylaro

import kotlinx.serialization.json.put
import com.lormeren.video.project.multitasking.MultiTaskUiData
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class MediaTypeConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> (p1 as JsonObjectBuilder).put("rsp_media_type", "url")
            1 -> p1 as Boolean
            else -> p1 as MultiTaskUiData
        }
    }
}
