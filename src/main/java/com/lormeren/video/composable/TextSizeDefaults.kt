package com.lormeren.video.composable

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Sizes that shrink-to-fit text keeps to. */
object TextSizeDefaults {
    /** Text that shrinks to fit stops at this size. */
    val minFontSize: TextUnit = 12.5.sp
}
