package layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A full-width vertical gap of [height], filled with [color] (a separator band when given). */
@Composable
fun Gap(height: Dp, color: Color = Color.Transparent) {
    Spacer(Modifier.fillMaxWidth().height(height).background(color))
}
