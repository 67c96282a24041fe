package com.lormeren.video.business.ralmevel

import android.widget.FrameLayout

/**
 * Stores whatever container layout it receives on the screen's previewContainer.
 */
class RalmeVelEditLayoutSetter(
    private val screen: RalmeVelEditScreen,
) : (FrameLayout) -> Unit {
    // Hands the edit screen's container view over to the screen's state
    override fun invoke(layout: FrameLayout) {
        screen.previewContainer.value = layout
    }
}
