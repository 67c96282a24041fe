package com.renvozo.library.mtsubxml.ui.product;

import billing.model.ProductListData;

/**
 * Callbacks from the product list for clicks, checked state, binding and data changes.
 */
public interface ProductListener {
    void onItemClick(ProductListData.ListData listData, int position);

    void setItemChecked(ProductListData.ListData listData, int position, boolean checked);

    void onItemBound(ProductListData.ListData listData, int position);

    void onDataChanged();
}
