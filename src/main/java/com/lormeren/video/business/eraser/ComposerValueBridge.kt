package com.lormeren.video.business.eraser

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Reads a composable value such as a measure policy or the window insets on [composer] from a
 * body written by hand as a (Composer, Int) function class, where composable calls cannot be made
 * directly. A composable lambda is such a function once compiled.
 */
fun <T> composeValue(composer: Composer, content: @Composable () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return (content as (Composer, Int) -> T).invoke(composer, 0)
}
