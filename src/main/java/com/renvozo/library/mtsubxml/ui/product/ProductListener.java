package com.renvozo.library.mtsubxml.ui.product;

import billing.model.ProductListData;

/**
 * Callbacks from the product list for promotion clicks, selection, exposure and a finished countdown.
 */
public interface ProductListener {
    void onPromotionClick(ProductListData.ListData listData, int position);

    void onProductSelected(ProductListData.ListData listData, int position, boolean fromUser);

    void onProductExposure(ProductListData.ListData listData, int position);

    void onCountDownFinish();
}
