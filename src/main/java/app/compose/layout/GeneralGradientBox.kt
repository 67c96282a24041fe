package app.compose.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import theme.themeColors

/**
 * A box filled with the theme's pro gradient (pro_a, left to right), its corners rounded by
 * [cornerRadius]. It takes the size that [modifier] gives it.
 */
@Composable
fun generalGradientBox(modifier: Modifier = Modifier, cornerRadius: Dp) {
    Box(modifier.background(Brush.horizontalGradient(themeColors.palette.pro_a), RoundedCornerShape(cornerRadius)))
}
