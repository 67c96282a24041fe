/*
 * Handles one of two callbacks chosen by kind, casting screen and the argument to the types that
 * branch needs. Kind 0 treats the argument as a Boolean and stores its opposite in the cutout
 * screen's segment-shown state. Any other kind fills an analytics event for the retouch page.
 */
package com.lormeren.video.business.cutout.image

import tracking.AnalyticsContext
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.editor.tab.retouch.RetouchPage
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class CutoutPageHandler(
    val screen: BasicScreen,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val cutoutImageScreen = screen as CutoutImageScreen
                val bit = it as Boolean
                val stateFlow = cutoutImageScreen.stateHolder.peSegmentStateHolder.segmentShownState
                val not = !bit
                // The value is inverted: passing true stores false and passing false stores true.
                stateFlow.value = not
            }

            else -> {
                val page = screen as RetouchPage
                val builder = it as AnalyticsEventBuilder
                builder.addStringParam(name = "page_name", value = AnalyticsContext.pageName)
                builder.addStringParam(name = "module_id", value = "")
                builder.addStringParam(name = "from", value = "视频编辑")
                // The summary is rebuilt from the retouch controller on every call, so it reflects
                // the state at logging time.
                builder.addStringParam(
                    name = "cut_sub_function_bar",
                    value = page.stateHolder.retouchEditController.buildSummary()
                )
            }
        }
    }
}
