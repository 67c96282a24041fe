/*
 * Sets a graphics layer's alpha from an animated value each time the block runs; the cast throws
 * ClassCastException if that value is not a Number.
 */
package com.lormeren.video.business.whacky

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLayerBlock(alpha: InfiniteTransition.TransitionAnimationState<*, *>) : Function1<GraphicsLayerScope, Unit> {
    val alpha: State<*> = alpha

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = (this.alpha.value as Number).toFloat()
    }
}
