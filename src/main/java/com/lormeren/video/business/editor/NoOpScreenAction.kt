package com.lormeren.video.business.editor

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

/**
 * Leaves ScreenConfig untouched, for callers that need a config block.
 */
class NoOpScreenAction : (ScreenConfig) -> Unit {
    override fun invoke(p1: ScreenConfig) {
    }
}
