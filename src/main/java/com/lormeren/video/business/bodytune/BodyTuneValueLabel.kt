/*
 * Draws the progress value as a small text label that follows the seek bar thumb. A remembered
 * WidthTracker writes the label's own measured width into barWidthState, and progressState
 * supplies the thumb position in pixels. Together they give the x offset that centers the label.
 */
package com.lormeren.video.business.bodytune

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import app.theme.ThemeColorAccessors
import app.ui.textfield.TextComposables
import com.lormeren.video.business.home.composeWith

class BodyTuneValueLabel(
    val labelValue: Int,
    val density: Density,
    val barWidthState: MutableState<Int>,
    val progressState: MutableState<Float>
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        // Skips only when the change flags mark the receiver as unchanged and the composer permits
        // skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val text = labelValue.toString()
            val color = ThemeColorAccessors.getColors(composer).black_to_white
            val fontSize = 12.sp
            val fontWeight = FontWeight.Medium
            // The group keeps the remembered tracker in a stable slot, so it is created once and
            // reused on every recomposition.
            composer.startReplaceableGroup(669677907)
            var tracker = composer.rememberedValue()
            val empty = Composer.Empty
            val widthState = barWidthState
            if (tracker === empty) {
                tracker = WidthTracker(widthState)
                composer.updateRememberedValue(tracker)
            }
            val onPositioned = tracker as Function1<LayoutCoordinates, Unit>
            composer.endReplaceableGroup()
            val modifier = Modifier.onGloballyPositioned(onPositioned)
            // Reading the state during composition makes each new thumb position recompose this
            // label.
            val position = progressState.value
            // Center the label above the thumb position
            composeWith(composer, 0) {
                // Example: at density 2, position 300 px and width 40 px give 150 dp minus 10 dp,
                // an offset of 140 dp. An odd width such as 41 is halved to 20 by integer
                // division.
                TextComposables.AdaptiveText(
                    text = text,
                    modifier = modifier.offset(x = density.run { position.toDp() - (widthState.value / 2).toDp() }),
                    color = color,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                )
            }
        }
    }
}
