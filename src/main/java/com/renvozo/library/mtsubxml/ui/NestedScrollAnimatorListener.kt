/*
 * Handles the end of the dialog's scroll animation: only the animator still stored in the owner is
 * handled, which clears it, resets the scroll view and notifies the owner.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.widget.NestedScrollView

/**
 * 动画结束后的逻辑处理
 */
class NestedScrollAnimatorListener(
    val owner: VipSubDialogFragment,
    val scrollView: NestedScrollView,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (owner.scrollAnimator !== animation) {
            return
        }
        owner.scrollAnimator = null
        VipSubDialogFragment.resetScrollView(scrollView)
        owner.onScrollAnimationEnd()
    }
}
