/*
 * Selects a VipPageItem page on click and applies its product, ignoring clicks on the index
 * already selected.
 */
package app.vip.ui;

import android.view.View;

import billing.model.ProductListData;
import recycler.base.BaseRecyclerViewData;

public final class PageClickListener implements View.OnClickListener {
    public final int index;
    public final VipPageItem owner;
    public final BaseRecyclerViewData payload;

    public PageClickListener(int index, VipPageItem owner, BaseRecyclerViewData payload) {
        this.index = index;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        if (VipPageItem.lastSelectedPosition == index) {
            return;
        }
        owner.dispatchOnClickEvent(1, index, view);
        // Set before selectCard and applySelectedProduct run, so any read of it during those calls
        // gets the new index.
        VipPageItem.lastSelectedPosition = index;

        owner.selectCard();

        // payload.data must be a ProductListData.Item; any other type throws ClassCastException
        // here.
        owner.applySelectedProduct((ProductListData.Item) payload.data, true, true);
    }
}
