package theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/** The space around an icon glyph inside a 40dp icon button, leaving a 24dp glyph. */
val IconButtonPadding = PaddingValues(8.dp)
