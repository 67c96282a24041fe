package com.lormeren.video.business.autoretouch

import Q.d_2
import Q.t_2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.J_2
import androidx.compose.ui.layout.k_2
import androidx.compose.ui.text.font.v_2

import app.ui.textfield.TextComposables
import app.theme.ThemeColorAccessors

class BoxWithConstraintsContent(
    private val state: RetouchEffectData,
    private val effectPair: Pair<RetouchEffect, Boolean>,
    private val density: d_2,
    private val widthState: MutableState<Int>,
    private val progressState: MutableState<Float>,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, flags: Int) {
        // When the flags mark inputs as unchanged and the composer is skipping, the previous
        // output is kept.
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val key = effectPair.first
            val rawValue = state.getValue(key)
            val displayText = rawValue.toString()
            val textColor = ThemeColorAccessors.getColors(composer).textColor
            val fontSize = t_2.c(12)
            val fontWeight = v_2.b
            composer.v(-855591396)
            // The listener is created once and remembered, so the same instance survives
            // recomposition instead of being rebuilt each pass.
            var trackerObj = composer.rememberedValue()
            val emptyMarker = Composer.Empty
            if (trackerObj == emptyMarker) {
                trackerObj = WidthCaptureListener(widthState)
                composer.updateRememberedValue(trackerObj)
            }
            val onSized = trackerObj as (k_2) -> Unit
            composer.K()
            val afterSizeModifier = J_2.a(Modifier, onSized)
            val progressValue = progressState.value
            // centre the label horizontally over the current progress position
            val progressX = density.C(progressValue)
            // Integer division: a width of 121 gives 60.
            val halfWidth = density.B(widthState.value / 2)
            val finalModifier = OffsetKt.c(afterSizeModifier, progressX - halfWidth, 0.0f, 2)
            TextComposables.AdaptiveText(
                displayText,
                finalModifier,
                textColor,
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
                1048488,
            )
        }
    }
}
