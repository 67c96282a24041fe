package com.lormeren.video.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * The sp size that draws exactly this many dp, whatever the user's font scale: text sized with it
 * keeps its layout when the system font is enlarged.
 */
@Composable
@ReadOnlyComposable
fun Dp.toNonScaledSp(): TextUnit = with(LocalDensity.current) { this@toNonScaledSp.toSp() }

/** [toNonScaledSp] of this many dp, as in `14.nonScaledSp`. */
val Int.nonScaledSp: TextUnit
    @Composable @ReadOnlyComposable get() = androidx.compose.ui.unit.Dp(toFloat()).toNonScaledSp()
