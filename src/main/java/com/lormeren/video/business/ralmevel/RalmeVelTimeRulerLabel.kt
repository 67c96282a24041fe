/*
 * Pairs a ruler label's text with its offset, a dp value held as Float.
 */
package com.lormeren.video.business.ralmevel

data class RalmeVelTimeRulerLabel(
    val offsetDp: Float,
    val text: String,
)
