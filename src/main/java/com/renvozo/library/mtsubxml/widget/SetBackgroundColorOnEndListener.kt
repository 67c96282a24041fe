/*
 * When the animation it listens to ends, it sets the window background to one fixed color, so a
 * color fade settles on its exact final value.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.annotation.ColorInt

class SetBackgroundColorOnEndListener(
    private val window: Window,
    @ColorInt private val backgroundColor: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        window.setBackgroundDrawable(ColorDrawable(backgroundColor))
    }
}
