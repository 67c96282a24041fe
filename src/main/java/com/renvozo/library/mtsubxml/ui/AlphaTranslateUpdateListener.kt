/*
 * Drives a fade-and-slide effect from a float animator: each update sets one view's alpha to the
 * progress and moves another view vertically.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import android.view.View

class AlphaTranslateUpdateListener(
    private val fadeView: View,
    private val translateView: View,
    private val translateRangeDp: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)?.let { progress ->
            fadeView.alpha = progress
            // Progress 0 puts the view translateRangeDp below rest and 1 puts it at rest; with a
            // range of 40, progress 0.5 gives 20.
            translateView.translationY = (1.0f - progress) * translateRangeDp
        }
    }
}
