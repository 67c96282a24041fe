/*
 * Wraps a ScreenConfig block: ScreenConfig.state first receives effect, material and category ids,
 * then the wrapped block runs on the same config.
 */
package com.lormeren.video.business.whacky

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class WhackyTimedScreenStarter(
    private val block: Function1<ScreenConfig, Unit>,
    private val effectId: Long,
    private val materialId: Long,
    private val categoryId: String
) : Function1<ScreenConfig, Unit> {
    override fun invoke(init: ScreenConfig) {
        init.state(WhackyEffectArguments(effectId, materialId, categoryId))
        block(init)
    }
}
