/*
 * Sizes the guide image to the largest box with a width/height ratio of scale.value that fits the
 * constraints. It gives the image a slider listener bound to the same scale state.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BoxWithConstraintsScope.GuideOptionPreviewBox(
    title: String,
    scale: MutableState<Float>
) {
    // The dp values are taken as raw floats and turned back into dp for the final size.
    val height = maxHeight.value
    val width = maxWidth.value

    val scaleWidth = height * scale.value
    val w: Float
    val h: Float
    // For example, with a 300×400 box and scale 1.0, scaleWidth is 400, which is more than 300, so
    // the size is 300×300. With scale 0.5, scaleWidth is 200, so the size is 200×400.
    if (scaleWidth > width) {
        // 预览图的高大于当前可用空间的宽度，那么取宽度为可用空间的宽度，高度则根据选择的预览模式的宽高比调整
        w = width
        h = width / scale.value
    } else {
        // 预览图的高宽度在当前可用的空间里面，那么取最大的高度展示预览图
        w = scaleWidth
        h = height
    }

    // The listener is remembered without a key, so it stays bound to the first scale state passed.
    GuideImage(
        modifier = Modifier.size(w.dp, h.dp),
        url = title,
        remember { GuideSliderChangeListener(scale) }
    )
}
