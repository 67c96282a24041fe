/*
 * Graphics-layer block that applies one fixed alpha value every time the layer is configured.
 */
package com.lormeren.video.business.tutorials

import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLayerLambda(private val alpha: Float) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = alpha
    }

}
