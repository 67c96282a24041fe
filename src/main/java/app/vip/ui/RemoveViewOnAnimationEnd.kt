/*
 * Removes the held image view from the held layout when the listened animation ends, so the view
 * stays attached while it animates.
 */
package app.vip.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout

class RemoveViewOnAnimationEnd(
    val layout: GradientStrokeLayout,
    val imageView: ImageView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.removeView(imageView)
    }
}
