package com.renvozo.library.mtsubxml.ui

/**
 * Height of the purchase window's vertical product list (the beans tab with payment disabled):
 * one row per product, 10 dp apart, at most four rows before the list scrolls.
 */
internal object ProductListSize {
    private const val ROW_HEIGHT_DP = 64
    private const val ROW_SPACING_DP = 10
    private const val MAX_VISIBLE_ROWS = 4

    fun heightDp(count: Int): Int {
        val rows = count.coerceIn(0, MAX_VISIBLE_ROWS)
        if (rows == 0) return 0
        return rows * ROW_HEIGHT_DP + (rows - 1) * ROW_SPACING_DP
    }
}
