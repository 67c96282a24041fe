package com.lormeren.video.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/** Place each tab label and the indicator in the correct position. */
class TabSlotsPlacement(
  val placeables: ArrayList<Placeable>,
  val density: SubcomposeMeasureScope,
  val tabInfos: ArrayList<PagerTabPosition>,
  val layoutHeight: Int,
  val indicator: @Composable (List<PagerTabPosition>, Dp, Dp) -> Unit,
  val indicatorWidth: Dp,
  val indicatorHeight: Dp,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
    // Placeables and tabInfos are matched by index, so tabInfos needs an entry for every
    // placeable. Each label is centred vertically.
    placeables.forEachIndexed { i, placeable ->
      placeable.placeRelative(
        x = density.roundToPx(tabInfos[i].left),
        y = (layoutHeight - placeable.height) / 2,
      )
    }
    // The indicator is subcomposed while placing, given a fixed indicatorWidth by indicatorHeight
    // size, and set at x 0 on the bottom edge.
    density
      .subcompose(PagerTabSlots.Indicator) { indicator(tabInfos, indicatorWidth, indicatorHeight) }
      .forEach {
        it.measure(Constraints.fixed(density.roundToPx(indicatorWidth), density.roundToPx(indicatorHeight)))
          .placeRelative(
            x = 0,
            y = layoutHeight - density.roundToPx(indicatorHeight),
          )
      }
  }
}
