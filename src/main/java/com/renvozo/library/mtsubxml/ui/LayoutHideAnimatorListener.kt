/*
 * When the animation ends, hides the host dialog's content layout through ViewUtils.setGone; the
 * host binding must still be non-null then, or `!!` throws.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.pricing.ViewUtils

class LayoutHideAnimatorListener(
    private val host: VipSubDialogFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val contentLayout = host.binding!!.contentLayout
        if (contentLayout != null) {
            ViewUtils.setGone(contentLayout)
        }
    }
}
