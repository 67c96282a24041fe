/*
 * Supplies an animator listener whose end callback, like every other callback it inherits, does
 * nothing.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class EmptyAnimatorListener : AnimatorListenerAdapter() {
    /** 空实现 */
    override fun onAnimationEnd(animation: Animator) {
        // nothing
    }
}
