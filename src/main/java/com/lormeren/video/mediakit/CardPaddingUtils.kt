package com.lormeren.video.mediakit

import com.renvozo.library.mtmediakit.widget.constants.GestureAction

/**
 * Receives the phases (begin, move, end) of a drag on the repair compare view's divider.
 */
interface CardPaddingUtils {
    fun onGestureAction(action: GestureAction)
}
