/*
 * Runs the same alpha-and-offset update as the other listener: the animated float becomes one
 * view's alpha and scales another view's vertical offset.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import android.view.View

class AlphaTranslateUpdateListenerAlt(
    private val fadeView: View,
    private val translateView: View,
    private val translateRangeDp: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)?.let { progress ->
            fadeView.alpha = progress
            // The offset shrinks as progress grows; with a range of 60, progress 0.25 leaves 45.
            translateView.translationY = (1.0f - progress) * translateRangeDp
        }
    }
}
