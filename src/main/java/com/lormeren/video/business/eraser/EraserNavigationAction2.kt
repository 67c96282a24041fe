/*
 * Three callbacks, selected by kind. Kind 0 forwards an analytics builder to
 * EraserStateHolder.hintImpressionEvent, and kind 1 points a ScreenConfig at the RalmeVel route
 * with a pop-up rule. Any other kind only checks that its argument is a Boolean.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.ralmevel.PopUpToInclusiveLambda
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class EraserNavigationAction2(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> EraserStateHolder.hintImpressionEvent(param as AnalyticsEventBuilder)
            1 -> {
                val node = (param as ScreenConfig)
                val route = RalmeVelScreen.ROUTE
                val popUpTo = PopUpToInclusiveLambda(0)
                // The trailing lambda runs with the options builder as receiver and hands that
                // receiver to PopUpToInclusiveLambda(0).
                node.setNode(route) { popUpTo.invoke(this) }
                Unit
            }
            else -> {
                // The cast throws if param is not a Boolean; otherwise the value is discarded and
                // Unit is returned.
                param as Boolean
                Unit
            }
        }
    }
}
