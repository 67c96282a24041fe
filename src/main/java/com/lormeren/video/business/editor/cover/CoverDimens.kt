package com.lormeren.video.business.editor.cover

import androidx.compose.ui.unit.dp

/** Sizes the editor's cover layers share. */
object CoverDimens {
    /** Gap between the 44dp top bar and the render area: 44dp + 16dp puts the canvas 60dp down. */
    val topBarOffset = 16.dp
}

/** Inset the cover title adds to its top padding, e.g. 20dp of padding gives 44dp. */
val coverTopInset = 24.dp

/** Height of the time ruler drawn above the enhance progress bar. */
val TimeRulerHeight = 20.dp

/** Height of the top bar cover (CoverTopBar is 44dp tall), as a plain dp value. */
const val VideoTopBarCoverHeight = 44f
