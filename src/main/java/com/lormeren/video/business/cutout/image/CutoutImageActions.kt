package com.lormeren.video.business.cutout.image

import com.lormeren.video.business.enhance.guide.AiRepairGuideScreen

/**
 * Back action of a guide screen, chosen by kind; kind 1 (the AI repair guide's close button) pops
 * the screen off the back stack.
 */
class CutoutImageActions(
    private val screen: AiRepairGuideScreen,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        screen.navController.popBackStack()
    }
}
