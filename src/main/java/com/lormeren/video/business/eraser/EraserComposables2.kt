@file:JvmName("EraserComposables2")

package com.lormeren.video.business.eraser

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.border
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import androidx.compose.ui.geometry.Rect
import androidx.compose.foundation.shape.RoundedCornerShape as cornerShape
import kotlin.ranges.coerceAtLeast

val PlaceholderColor = Color(0xB37A6FFF)

/**
 * Shows the bitmap in a fixed-size box with rounded corners and a border.
 */
@Composable
fun ImageTile(bitmap: ImageBitmap, modifier: Modifier) {
    val cornerRadius = 16.dp
    Box(
        modifier = modifier.size(100.dp).clip(cornerShape(cornerRadius)).border(
            1.5.dp,
            Color(androidx.compose.ui.graphics.F0_2.e.toULong()),
            cornerShape(cornerRadius)
        ).background(Color(0xFF14161A), RectangleShape)
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Navigates to the eraser video screen with the given task ID.
 */
fun FragmentNavigator.navigateToEraserVideo(
    taskId: String? = null,
    fromSource: String?,
    popAlbumOnViewLater: Boolean = false,
) {
    openScreenWithCallback(
        EraserVideoScreen,
        StartVideoEraserScreenAction(taskId, fromSource, popAlbumOnViewLater)
    )
}

/**
 * Computes the rect of content with the given aspect ratio fitted and centered
 * inside the packed view size.
 */
fun computeFitRect(
    viewSize: Long,
    videoAspect: Pair<Int, Int>?
): Rect {
    // Fit to view while preserving aspect ratio.
    val viewW = (viewSize shr 32).toInt().coerceAtLeast(1).toFloat()
    // The high 32 bits hold the width and the low 32 bits the height. Both are clamped to at least
    // 1 so the aspect division never divides by zero.
    val viewH = (viewSize and 0xFFFFFFFF).toInt().coerceAtLeast(1).toFloat()
    // With no aspect, the content fills the whole view.
    if (videoAspect == null) return Rect(0f, 0f, viewW, viewH)

    // Zero or negative aspect parts are treated as 1.
    val videoAspectValue = (videoAspect.first.coerceAtLeast(1).toFloat() /
            videoAspect.second.coerceAtLeast(1).toFloat())
    val viewAspect = viewW / viewH

    // A view wider than the content gives a full-height rect centered horizontally, e.g. view
    // 1000x500 with aspect 1:1 gives fitW 500 and Rect(250, 0, 750, 500). Otherwise the rect is
    // full width and centered vertically, e.g. view 500x1000 gives Rect(0, 250, 500, 750).
    return if (viewAspect > videoAspectValue) {
        val fitW = viewH * videoAspectValue
        val left = (viewW - fitW) * 0.5f
        Rect(left, 0f, left + fitW, viewH)
    } else {
        val fitH = viewW / videoAspectValue
        val top = (viewH - fitH) * 0.5f
        Rect(0f, top, viewW, top + fitH)
    }
}

/** [computeFitRect] for a view size given as an IntSize (width in the high 32 bits when packed). */
fun calculateVideoRect(viewSize: IntSize, videoAspect: Pair<Int, Int>?): Rect =
    computeFitRect((viewSize.width.toLong() shl 32) or viewSize.height.toLong(), videoAspect)
