/*
 * Builds a FrameLayout for a given Context and, right after creation, passes it with the screen to
 * the stateHolder's initVideoTrimMediaKit.
 */
package com.lormeren.video.business.whacky

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

class WhackyVideoContainerFactory(
    private val screen: WhackyPlayScreen,
) : Function1<Context, FrameLayout> {
    override fun invoke(container: Context): FrameLayout {
        return FrameLayout(container).apply {
            // Fills the parent in both directions; also runs after apply, so the params are set
            // before the kit is initialized.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }.also { frameLayout ->
            screen.stateHolder.initVideoTrimMediaKit(screen, frameLayout)
        }
    }
}
