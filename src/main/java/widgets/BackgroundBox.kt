package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import theme.themeColors

/** A square box of [size], a gap in a row or a column, filled with [color]. */
@Composable
fun backgroundBox(size: Dp, color: Color = Color.Transparent) {
    Spacer(Modifier.size(size).background(color))
}

/** A square box of [size] in the theme's divider colour, or an empty gap without [showBackground]. */
@Composable
fun backgroundAlphaBox(size: Dp, showBackground: Boolean = true, color: Color = themeColors.divider) {
    Spacer(Modifier.size(size).background(if (showBackground) color else Color.Transparent))
}
