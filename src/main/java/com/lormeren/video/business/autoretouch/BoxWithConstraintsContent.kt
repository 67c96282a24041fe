/*
 * Draws the current value of one retouch effect as a small text label that follows the slider's
 * progress. Each composition reads the stored value for effectPair.first and remembers a single
 * WidthCaptureListener that records the label's laid-out width into widthState. It then offsets
 * the label so its centre sits at progressState. The width is only known after layout, so the
 * offset uses the width captured on an earlier pass.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import com.lormeren.video.business.home.composeWith
import theme.ThemeColors

import app.ui.textfield.TextComposables
import app.theme.ThemeColorAccessors

class BoxWithConstraintsContent(
    private val state: RetouchEffectData,
    private val effectPair: Pair<RetouchEffect, Boolean>,
    private val density: Density,
    private val widthState: MutableState<Int>,
    private val progressState: MutableState<Float>,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, flags: Int) {
        // Skips the whole body when the composer is skipping and the checked flag bits equal 16,
        // which leaves the previous output in place.
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val key = effectPair.first
            val rawValue = state.getValue(key)
            val displayText = rawValue.toString()
            val textColor = ThemeColors(ThemeColorAccessors.getColors(composer)).textColor
            val fontSize = 12.sp
            val fontWeight = FontWeight.Medium
            composer.startReplaceableGroup(-855591396)
            var trackerObj = composer.rememberedValue()
            val emptyMarker = Composer.Empty
            // Composer.Empty means nothing has been remembered in this group yet, so the listener
            // is created once and reused on later recompositions.
            if (trackerObj == emptyMarker) {
                trackerObj = WidthCaptureListener(widthState)
                composer.updateRememberedValue(trackerObj)
            }
            val onSized = trackerObj as (LayoutCoordinates) -> Unit
            composer.endReplaceableGroup()
            val afterSizeModifier = Modifier.onGloballyPositioned(onSized)
            val progressValue = progressState.value
            // centre the label horizontally over the current progress position
            val progressX = with(density) { progressValue.toDp() }
            // Example: at density 2, a progress of 300 becomes 150 dp, and a width of 81 px
            // becomes 40 px by integer division, which is 20 dp, so the x offset is 130 dp.
            val halfWidth = with(density) { (widthState.value / 2).toDp() }
            val finalModifier = afterSizeModifier.offset(x = progressX - halfWidth)
            composeWith(composer, 0) {
                TextComposables.AdaptiveText(
                    text = displayText,
                    modifier = finalModifier,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                )
            }
        }
    }
}
