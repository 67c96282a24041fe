/*
 * When a price animation finishes, writes the final price text using the fixed progress value with
 * the promo flag on. It then turns the adapter's animationEnabled off and its compact flag on.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import billing.model.ProductListData

class PriceRevealAnimatorListener(
    private val holder: VipSubProductAdapter.ItemViewHolder,
    private val adapter: VipSubProductAdapter,
    private val product: ProductListData.ListData,
    private val progress: Float
) : AnimatorListenerAdapter() {
    /**
     * Android calls onAnimationEnd after a cancel as well, so a cancelled animation also ends with
     * the final text and the flag changes.
     */
    override fun onAnimationEnd(animation: Animator) {
        holder.priceText.text = adapter.buildPriceText(
            product = product,
            overridePrice = progress,
            promoActive = true
        )
        adapter.animationEnabled = false
        adapter.compact = true
    }
}
