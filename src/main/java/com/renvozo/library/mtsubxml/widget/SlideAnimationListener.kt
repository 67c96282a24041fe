/*
 * Animator update listener that fades the target by the animated value and slides the container by
 * the remaining fraction of offset. For example, a value of 0.25 with offset 400 gives alpha 0.25
 * and translationY 300, and a value of 1 gives translationY 0.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout

class SlideAnimationListener(
    target: RelativeLayout,
    val container: RelativeLayout,
    val offset: Float
) : ValueAnimator.AnimatorUpdateListener {
    val target: View = target

    /**
     * Animated values that are not Float are ignored, leaving both views unchanged.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)?.let { value ->
            target.alpha = value
            container.translationY = (1f - value) * offset
        }
    }
}
