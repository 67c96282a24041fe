/*
 * Draws a makeup label as text placed along a shared offset and centered using its own measured
 * width. It remembers one LayoutWidthReader so that onGloballyPositioned writes the text's pixel
 * width into widthState. It then shifts the text by the offset minus half that width, both
 * converted to dp. For example, offset 100 px and width 41 px give 100 − 20 = 80 px, because the
 * halving is integer division. Both values are MutableState, so a new width or offset feeds into
 * the next composition.
 */
package com.lormeren.video.business.makeup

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
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import text.AdaptiveText
import app.theme.ThemeColorAccessors

internal class MakeupLabelContent(
  private val label: Int,
  private val density: Density,
  private val widthState: MutableState<Int>,
  private val offsetState: MutableState<Float>
): (BoxWithConstraintsScope, Composer, Int) -> Unit by ({
    boxWithConstraintsScope: BoxWithConstraintsScope, composer: Composer, changed: Int ->

  if ((changed and 0x11) == 16 && composer.skipping) {
    composer.skipToGroupEnd()
  } else {

    val makeupTypeGroup = label.toString()
    val textColor = ThemeColors(ThemeColorAccessors.getColors(composer)).textColor

    // Remembered reader of the label width
    composer.startReplaceableGroup(358887125)
    // The reader is created only on first composition, and later passes reuse the remembered
    // instance, so the modifier callback stays the same object.
    var widthReader = composer.rememberedValue()
    if (widthReader == Composer.Empty) {
      widthReader = LayoutWidthReader(widthState)
      composer.updateRememberedValue(widthReader)
    }
    @Suppress("UNCHECKED_CAST")
    val onPositioned = widthReader as (LayoutCoordinates) -> Unit
    composer.endReplaceableGroup()

    // Centers the label horizontally on the current offset
    val x = with(density) { offsetState.value.toDp() - (widthState.value / 2).toDp() }

    composeWith(composer, 0) {
      AdaptiveText(
        makeupTypeGroup,
        Modifier
          .onGloballyPositioned(onPositioned)
          .offset(x = x),
        textColor,
        12.sp,
        FontWeight.Medium,
      )
    }
  } })
