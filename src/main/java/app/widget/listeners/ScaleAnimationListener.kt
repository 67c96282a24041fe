/*
 * Scales the view's GL matrix frame by frame around its pivot, then maps the config's four corners
 * through it to recompute the deformed corners and center. The Ref holders are shared with whoever
 * builds the animation, so lastScale carries over between frames.
 */
package app.widget.listeners

import android.animation.ValueAnimator
import com.renvozo.library.mtmediakit.widget.DeformCompareView
import kotlin.jvm.internal.Ref

class ScaleAnimationListener(
    private val view: DeformCompareView,
    private val fromScale: Ref.FloatRef,
    private val toScale: Ref.FloatRef,
    private val lastScale: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val cur = animation.animatedValue as Float
        val newScale = fromScale.element + (toScale.element - fromScale.element) * cur
        // Only the step since the last frame is applied. Going from 1 to 2, a fraction of 0.5
        // gives 1.5, so rel is 1.5, and the final frame gives 2 / 1.5.
        val rel = newScale / lastScale.element
        // This is updated before the null-config return, so a skipped frame still advances it.
        lastScale.element = newScale
        val cfg =
            view.config
                ?: return
        val src = view.srcArray
        val dst = view.dstArray
        val m = view.glViewMatrix
        m.getValues(view.matrixArray)
        m.postScale(rel, rel, view.pivotX, view.pivotY)
        m.getValues(view.matrixArray)
        DeformCompareView.fillPixelQuad(
            src,
            cfg.topLeft,
            cfg.topRight,
            cfg.bottomRight,
            cfg.bottomLeft,
            view.getWidth(),
            view.getHeight()
        )
        m.mapPoints(dst, src)
        view.computeDeformedCorners(dst, view.centerArray)
    }
}
