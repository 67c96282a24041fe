/*
 * Holds an optional locked viewport height and a flag for animating content bounds. As a data
 * class, equality compares both fields.
 */
package com.renvozo.library.mtsubxml.ui

internal data class ProductSwitchBehavior(
    val lockedViewportHeight: Int?,
    val animateContentBounds: Boolean,
)
