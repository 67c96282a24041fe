/*
 * Accepts a ScreenConfig and leaves it unchanged.
 */
package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class RalmeVelNoOpScreenConfig : (ScreenConfig) -> Unit {
    override fun invoke(config: ScreenConfig) {
    }
}
