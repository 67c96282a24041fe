/*
 * A callback object whose mode picks the action: mode 0 fills a JSON object builder with four
 * repair tags, mode 1 sets a PlayerView resize mode, and other modes only cast the argument to
 * MultiTaskUiData.
 */
package app.cylaro

import kotlinx.serialization.json.put
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class RepairOptionsConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> (p1 as JsonObjectBuilder).let { builder -> builder.put("binary_mask_tag", 1); builder.put("refine_start_tag", 0); builder.put("upscale_tag", 0); builder.put("img_max_line_threshold", 800) }
            1 -> (p1 as PlayerView).setResizeMode(4)
            else -> (p1 as MultiTaskUiData)
        }
    }
}
