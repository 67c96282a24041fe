/*
 * Holds per-card pixel widths and whether the carousel scrolls horizontally.
 */
package app.payment

internal data class Layout(
    val cardWidthsPx: List<Int>,
    val canScrollHorizontally: Boolean,
)
