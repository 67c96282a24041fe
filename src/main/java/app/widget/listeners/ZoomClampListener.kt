/*
 * Interpolates a scale between two values and clamps it to the view's lower or upper threshold. It
 * then stores the scale and applies it while keeping the current offsets.
 */
package app.widget.listeners

import android.animation.ValueAnimator
import com.renvozo.library.mtmediakit.widget.DeformCompareView
import kotlin.math.max
import kotlin.math.min

class ZoomClampListener(
    private val view: DeformCompareView,
    private val startValue: Float,
    private val endValue: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val cur = animation.animatedValue as Float
        val scale = startValue + (endValue - startValue) * cur
        // Below 1 only the lower bound applies. For example, 0.4 with a threshold of 0.5 becomes
        // 0.5.
        val newScale = if (scale < 1f) {
            max(scale, view.videoViewScaleThresholdLeast)
        } else {
            min(scale, view.videoViewScaleThresholdMost)
        }
        view.currentScale = newScale
        view.applyTransform(newScale, view.offsetX, view.offsetY)
    }
}
