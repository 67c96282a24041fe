/*
 * Handles a tap on a product's membership promotion. It records an analytics event carrying the
 * product id, notifies the adapter's listener, then clicks the row itself.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.view.View
import app.analytics.SubStatistics
import billing.model.ProductListData

class ProductMembershipClickListener(
    private val product: ProductListData.ListData,
    private val adapter: VipSubProductAdapter,
    private val position: Int,
    private val holder: VipSubProductAdapter.ItemViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val map = hashMapOf("product_id" to product.productId)
        SubStatistics.trackEvent(
            "vip_upgrade_membership_click",
            customParams = map
        )
        (adapter.listener as ProductListener).onPromotionClick(product, position)
        // performClick runs whatever click listener the row's itemView has, so the row's own
        // handling follows the promotion callback. adapter.listener must be a ProductListener, or
        // the cast above throws before this line.
        holder.itemView.performClick()
    }
}
