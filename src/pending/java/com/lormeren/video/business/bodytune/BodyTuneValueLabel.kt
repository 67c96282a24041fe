package com.lormeren.video.business.bodytune

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.l_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.f_2
import androidx.compose.ui.layout.k_2

class BodyTuneValueLabel(
    val labelValue: Int,
    val density: Q.d_2,
    val barWidthState: MutableState<Int>,
    val progressState: MutableState<Float>
) : Function3<l_2, f_2, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: l_2, composer: f_2, changed: Int) {
        // When the change bits show nothing new and the composer allows skipping, the previous
        // output is kept.
        if ((changed and 0x11) == 16 && composer.i()) {
            composer.F()
        } else {
            val text = labelValue.toString()
            val color = N1.b_2.a(composer).o
            val fontSize = Q.t_2.c(12)
            val fontWeight = androidx.compose.ui.text.font.v_2.b
            // The tracker is created only on first composition and then reused, so the positioning
            // callback stays the same instance across recompositions.
            composer.v(669677907)
            var tracker = composer.w()
            val empty = f_2.a_2.a
            val widthState = barWidthState
            if (tracker === empty) {
                tracker = WidthTracker(widthState)
                composer.o(tracker)
            }
            val onPositioned = tracker as Function1<k_2, Unit>
            composer.K()
            val modifier = androidx.compose.ui.layout.J_2.a(androidx.compose.ui.h_2.a_2.a, onPositioned)
            // Example: at position 100 with a stored width of 40, the x offset is C(100) minus
            // B(20), putting the label's middle at the position. Until a width is reported,
            // barWidthState's current value is used.
            val position = progressState.value
            // Center the label above the thumb position
            g9.e.b(
                text,
                OffsetKt.c(modifier, density.C(position) - density.B(widthState.value / 2), 0.0f, 2),
                color,
                0.0f,
                fontSize,
                fontWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                false,
                0L,
                composer,
                1597440,
                0,
                1048488
            )
        }
    }
}
