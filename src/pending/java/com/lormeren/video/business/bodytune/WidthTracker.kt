package com.lormeren.video.business.bodytune

import androidx.compose.runtime.W_2
import androidx.compose.ui.layout.k_2

/**
 * Shares its state with BodyTuneValueLabel, which halves this width to centre the label.
 */
class WidthTracker(val widthState: W_2<Int>) :
    Function1<k_2, Unit> {

    override fun invoke(coordinates: k_2) {
        // The packed size keeps the width in the upper 32 bits
        widthState.value = (coordinates.a() shr 32).toInt()
    }
}
