package com.renvozo.library.mtsubxml.ui

/**
 * Spacing of the plan list rows.
 */
internal object ProductListSpacing {
    /** Top and bottom offsets of one row, in dp. */
    data class VerticalOffsets(val topDp: Int, val bottomDp: Int)
}
