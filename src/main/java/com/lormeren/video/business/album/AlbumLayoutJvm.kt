@file:JvmName("AlbumLayoutJvm")

package com.lormeren.video.business.album

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * For the compiled-Compose Java, which cannot unbox an IntSize nor box a Dp: the height of a
 * boxed IntSize in dp of the density, boxed as Dp.
 */
fun heightInDp(density: Density, size: Any?): Any = with(density) { (size as IntSize).height.toDp() }
