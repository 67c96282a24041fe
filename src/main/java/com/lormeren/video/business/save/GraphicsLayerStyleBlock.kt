/*
 * Styles a Compose graphics layer with a 3-pixel shadow and 16dp rounded corners that also clip
 * the content.
 */
package com.lormeren.video.business.save

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** GraphicsLayer 样式：阴影、圆角、裁剪 */
object GraphicsLayerStyleBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        with(graphicsLayer) {
            shadowElevation = 3f
            shape = RoundedCornerShape(16.dp)
            // Without this, the shape affects only the shadow outline and the content is not cut
            // to the corners.
            clip = true
        }
    }
}
