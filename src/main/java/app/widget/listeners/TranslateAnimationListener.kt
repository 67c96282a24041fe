/*
 * Moves the view's offset linearly between the start and end points as the animation runs. It
 * stores each offset on the view and reapplies the transform at the current scale.
 */
package app.widget.listeners

import android.animation.ValueAnimator
import com.renvozo.library.mtmediakit.widget.DeformCompareView

class TranslateAnimationListener(
    private val view: DeformCompareView,
    private val startX: Float,
    private val endX: Float,
    private val startY: Float,
    private val endY: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val cur = animation.animatedValue as Float
        // For example, from 0 to 100 at a fraction of 0.25 gives 25.
        val newTx = startX + (endX - startX) * cur
        view.offsetX = newTx
        val newTy = startY + (endY - startY) * cur
        view.offsetY = newTy
        view.applyTransform(view.currentScale, newTx, newTy)
    }
}
