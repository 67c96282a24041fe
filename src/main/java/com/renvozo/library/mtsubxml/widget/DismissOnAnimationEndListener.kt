/*
 * Dismisses the given red packet dialog when the animation it listens to ends; startEnterAnimation
 * attaches it to the shrink.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 动画结束后关闭 Dialog
 */
class DismissOnAnimationEndListener(
    private val dialog: DiscountRedPacketDialog
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.dismiss()
    }
}
