/*
 * Copies the pixel width of the given layout coordinates into a shared MutableState that other
 * composables read.
 */
package com.lormeren.video.business.makeup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class LayoutWidthReader(
  private val widthState: MutableState<Int>
): (LayoutCoordinates) -> Unit {

  override fun invoke(layoutCoordinates: LayoutCoordinates) {

    widthState.value = layoutCoordinates.size.width
  }

}
