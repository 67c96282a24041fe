/*
 * Builds a full-width list row with up to three stacked parts: an optional strip the height of the
 * status bar, an optional divider, and a fixed-height row with three slots. The strip and the
 * divider are both painted with dividerColor. The two side slots get equal weight, so the center
 * slot stays centered whatever the sides contain.
 */
@file:JvmName("ListItemKt")

package app.compose.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
@JvmName("ListItem")
fun ListItem(
  leadingContent: @Composable () -> Unit,
  centerContent: @Composable () -> Unit,
  trailingContent: @Composable () -> Unit,
  containerHeight: Dp,
  containerColor: Color,
  modifier: Modifier,
  applyTopInset: Boolean = true,
  dividerColor: Color,
  contentPadding: PaddingValues = DefaultPaddingHolder.defaultPadding,
  dividerHeight: Dp
) {
  // Only the top side of the status-bar inset is read, and only its top padding is used below.
  val top = WindowInsets.statusBars.only(WindowInsetsSides.Top).asPaddingValues()
  Column(
    modifier = Modifier.fillMaxWidth().then(modifier),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    if (applyTopInset) {
      Box(
        Modifier.fillMaxWidth().height(top.calculateTopPadding()).background(color = dividerColor, RectangleShape)
      )
    }
    // A zero or negative height skips the divider entirely.
    if (dividerHeight > 0.dp) {
      Box(
        Modifier.fillMaxWidth().height(dividerHeight).background(color = dividerColor, RectangleShape)
      )
    }
    // Background comes before padding in the chain, so containerColor also fills the padded area
    // while the content sits inside contentPadding.
    Row(
      modifier =
        Modifier.fillMaxWidth()
          .height(containerHeight)
          .background(color = containerColor, RectangleShape)
          .padding(contentPadding),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Box(
        modifier = Modifier.weight(1f).fillMaxSize(1f),
        contentAlignment = Alignment.CenterStart,
        content = { leadingContent() }
      )
      // This box has no weight, so it is measured first at its own width, and the two weighted
      // boxes then split what remains equally. Example: 360dp of inner width with an 80dp center
      // leaves 140dp for each side.
      Box(
        modifier = Modifier.fillMaxHeight(),
        contentAlignment = Alignment.Center,
        content = { centerContent() }
      )
      Box(
        modifier = Modifier.weight(1f).fillMaxSize(1f),
        contentAlignment = Alignment.CenterEnd,
        content = { trailingContent() }
      )
    }
  }
}
