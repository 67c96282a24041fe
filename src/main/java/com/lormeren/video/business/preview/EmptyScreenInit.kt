/*
 * A screen-configuration callback that accepts a ScreenConfig and leaves it unchanged.
 */
package com.lormeren.video.business.preview

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

internal class EmptyScreenInit : Function1<ScreenConfig, Unit> {
    override fun invoke(config: ScreenConfig) {
    }
}
