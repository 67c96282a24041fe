/*
 * Rewrites a product row's price text on every frame of a value animation. It passes the current
 * animated value as the override price, with the promo flag off.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.animation.ValueAnimator
import billing.model.ProductListData

class PriceAnimatorUpdateListener(
    private val holder: VipSubProductAdapter.ItemViewHolder,
    private val adapter: VipSubProductAdapter,
    private val product: ProductListData.ListData
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // animatedValue is cast to Float, so the animator must be float-valued or this cast
        // throws.
        holder.priceText.text = adapter.buildPriceText(
            product = product,
            overridePrice = animation.animatedValue as Float,
            promoActive = false
        )
    }
}
