/*
 * Handles the enhance tap. A non-pro user on AI repair whose die value is below 1 is sent to the
 * membership page, and every other case starts enhancement with parameters built from the repair
 * state holder.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.runtime.State
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.MtsubEntry

class EnhanceClickLambda(
    private val screen: VideoEnhanceScreen,
    private val showPro: State<Boolean>,
    die: State<Int>,
) : Function0<Any?> {
    private val die: State<Int> = die

    override fun invoke(): Any? {
        if (!showPro.value&&screen.enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR &&die.value < 1) {
            // With no activity attached, the gated tap does nothing and returns.
            screen.activity?.let {
                MtsubEntry.showMemberPage(
                    it,
                    screen.navController,
                    0,
                    if (screen.isAiRepairPro) "101002" else "101001",
                    "101"
                )
            }
            return Unit
        } else {
            screen.enhanceStateHolder.enhance(screen.aiRepairStateHolder.buildEnhanceParams())
        }
        return Unit
    }
}
