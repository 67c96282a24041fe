package app.cylaro

import app.fallback.FallbackProbe
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.google.android.exoplayer2.ui.e
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class RepairOptionsConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> (p1 as JsonObjectBuilder).let { builder -> FallbackProbe.putNumber(builder, "binary_mask_tag", 1); FallbackProbe.putNumber(builder, "refine_start_tag", 0); FallbackProbe.putNumber(builder, "upscale_tag", 0); FallbackProbe.putNumber(builder, "img_max_line_threshold", 800) }
            1 -> (p1 as e).setResizeMode(4)
            else -> (p1 as MultiTaskUiData)
        }
    }
}
