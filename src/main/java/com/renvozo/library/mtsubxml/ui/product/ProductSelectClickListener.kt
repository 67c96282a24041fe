/*
 * Handles a tap on a product row. It reads the product from the view's tag, moves the adapter's
 * selection to it, refreshes the old and new rows with a payload, and reports the new selection.
 * Fast repeated taps, views without a product tag and taps on the already selected product change
 * nothing.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.pricing.ClickGuard
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.R

class ProductSelectClickListener(
    private val adapter: VipSubProductAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ClickGuard.isFastClick()) return
        // The tag must hold a ProductListData.ListData; a missing tag or any other type ends the
        // click silently.
        val data = v.getTag(R.id.tag_sku_data) as? ProductListData.ListData ?: return
        if (data.productId != adapter.selectedProductId) {
            // This must be read before selectedProductId is overwritten below; afterwards the same
            // lookup would return the new row.
            val oldPosition = adapter.indexOfProduct(adapter.selectedProductId)

            val dirtyPositions = adapter.dirtyPositions
            // dirtyPositions is cleared, then refilled with product ids: the previous id if one
            // was selected, followed by the new id.
            dirtyPositions.clear()
            if (adapter.selectedProductId.isNotEmpty()) {
                dirtyPositions.add(adapter.selectedProductId)
            }

            adapter.selectedProductId = data.productId
            dirtyPositions.add(adapter.selectedProductId)
            val newPosition = adapter.indexOfProduct(adapter.selectedProductId)

            // 带载荷局部刷新新旧选中项
            if (RecyclerView.NO_POSITION != oldPosition) {
                // Either index can be NO_POSITION when indexOfProduct finds no match, for example
                // when nothing was selected before, so each refresh is guarded on its own.
                adapter.notifyItemChanged(oldPosition, 1)
            }

            if (RecyclerView.NO_POSITION != newPosition) {
                adapter.notifyItemChanged(newPosition, 1)
            }
            (adapter.listener as ProductListener).onProductSelected(
                data,
                newPosition,
                true
            )
        }
    }
}
