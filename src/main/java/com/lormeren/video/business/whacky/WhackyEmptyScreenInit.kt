/*
 * A ScreenConfig block that does nothing, for starts needing no setup.
 */
package com.lormeren.video.business.whacky

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

// 不做额外配置的 startScreen 块
class WhackyEmptyScreenInit : Function1<ScreenConfig, Unit> {
    override fun invoke(init: ScreenConfig) {
    }
}
