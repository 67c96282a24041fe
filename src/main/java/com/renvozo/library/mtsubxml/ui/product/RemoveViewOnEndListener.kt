/*
 * Removes a given image view from a row's card layout once its animation ends, which on Android
 * also happens after a cancel. holder.cardLayout must be a ViewGroup for the cast to hold.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import android.widget.ImageView

class RemoveViewOnEndListener(
    private val holder: VipSubProductAdapter.ItemViewHolder,
    private val imageView: ImageView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (holder.cardLayout as ViewGroup).removeView(imageView)
    }
}
