package com.nordadex.androidx.navigation.fragment.screen

import androidx.navigation.NavOptionsBuilder
import com.lormeren.video.business.enhance.guide.GuideStateUpdateAction

class NavOptionsAction(val config: ScreenConfig) : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        val node = config.targetNode
        if (node != null) {
            val route = node.route
            // Only with a target node does navigation pop up to that node's route.
            navOptionsBuilder.popUpTo(route, GuideStateUpdateAction(config, 1))
        }
        // With restoreState false, navigate never takes its restoreBackStack branch for these
        // options.
        navOptionsBuilder.restoreState = false
        navOptionsBuilder.anim(AnimAction(config))
    }
}
