/*
 * Graphics-layer block that clips the layer's content to a rounded shape with the given radius in
 * dp.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.corner.CornerSizes

private class RoundedClipLayerBlock(private val radiusDp: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.shape = CornerSizes.roundedCorners(radiusDp)
        // Without clip, the shape alone would not crop the content.
        scope.clip = true
    }
}
