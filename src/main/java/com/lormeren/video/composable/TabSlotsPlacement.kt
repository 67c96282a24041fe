/*
 * Places the measured tab labels and then the indicator of a subcomposed tab row. Label i goes at
 * tabInfos[i].left, converted from dp to px, and is centered vertically: a 48px layout and a 20px
 * label give y = 14. The indicator is then subcomposed, measured at exactly indicatorWidth by
 * indicatorHeight, and placed at x 0 along the bottom edge. It receives every tab position.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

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
    placeables.forEachIndexed { i, placeable ->
      placeable.placeRelative(
        x = with(density) { tabInfos[i].left.dp.roundToPx() },
        y = (layoutHeight - placeable.height) / 2,
      )
    }
    // The indicator lambda gets all of tabInfos, so it is left to position itself across the tabs.
    density
      .subcompose(PagerTabSlots.Indicator) { indicator(tabInfos, indicatorWidth, indicatorHeight) }
      .forEach {
        it.measure(Constraints.fixed(with(density) { indicatorWidth.roundToPx() }, with(density) { indicatorHeight.roundToPx() }))
          .placeRelative(
            x = 0,
            y = layoutHeight - with(density) { indicatorHeight.roundToPx() },
          )
      }
  }
}
