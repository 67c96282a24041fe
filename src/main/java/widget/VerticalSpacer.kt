package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A full-width vertical gap of [height] dp, filled with [color]. */
@Composable
fun VerticalSpacer(height: Int, color: Color = Color.Transparent) {
    Spacer(Modifier.fillMaxWidth().height(height.dp).background(color))
}
