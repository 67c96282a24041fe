/*
 * On each animation frame, sends a MOVE transform to the view's listener and a MOVE state to the
 * gesture callback. Either is skipped when null. The offsets are the view's current center minus
 * the configured center, scaled to pixels.
 */
package app.widget.listeners

import android.animation.ValueAnimator
import com.renvozo.library.mtmediakit.widget.DeformCompareView
import com.renvozo.library.mtmediakit.widget.DeformCompareView.DeformConfig
import com.renvozo.library.mtmediakit.widget.constants.GestureAction

class MoveGestureListener(
    private val view: DeformCompareView,
    private val gesture: DeformConfig
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(it: ValueAnimator) {
        val center: FloatArray = view.centerArray
        // With width 1000, center.x 0.5 and center[0] 600, relX is 100.
        val relX = (center.get(0) - gesture.center.x * view.getWidth())
        val relY = (center.get(1) - gesture.center.y * view.getHeight())
        // Index 0 of the array filled by Matrix.getValues is the x scale.
        val scale = view.matrixArray.get(0)
        val listener = view.listener
        if (listener != null) {
            listener.onTransform(GestureAction.MOVE, scale, relX, relY)
        }
        val callback = gesture.callback
        if (callback != null) {
            callback.onGestureState(GestureAction.MOVE)
        }
    }
}
