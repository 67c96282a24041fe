/*
 * When an animation ends, moves the view's scale pivot back to the origin and starts its animation
 * back to its bounds.
 */
package app.widget.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.renvozo.library.mtmediakit.widget.DeformCompareView

class ResetPivotListener(private val view: DeformCompareView) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        //缩放中心归零
        view.pivotX = 0f
        view.pivotY = 0f
        view.animateToBounds()
    }
}
