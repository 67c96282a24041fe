/*
 * Screen configuration callback that does nothing; StartScreenAction runs it after setting the
 * arguments.
 */
package com.lormeren.video.business.enhance.video

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

internal class EmptyScreenAction : (ScreenConfig) -> Unit {
    override fun invoke(p1: ScreenConfig) {}
}
