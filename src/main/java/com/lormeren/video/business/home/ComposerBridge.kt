package com.lormeren.video.business.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] on [composer] from a composable body written by hand as a (Composer, Int)
 * function class, where composable calls cannot be made directly; [changed] is that body's
 * changed flags. A composable lambda is such a function once compiled.
 */
fun composeWith(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
