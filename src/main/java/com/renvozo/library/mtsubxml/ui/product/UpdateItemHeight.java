/*
 * Recomputes the adapter's container width as the widest product. Each product's width is the
 * largest measured width among its name, description and formatted price, plus 4 dp. After that,
 * every item is rebound.
 */
package com.renvozo.library.mtsubxml.ui.product;

import billing.model.ProductListData;

import android.text.style.AbsoluteSizeSpan;

import app.pricing.PriceFormatter;

import app.subscription2.OrderExtensions;

import com.renvozo.iab.googlepay.internal.util.DensityUtils;

import java.util.ArrayList;

public final class UpdateItemHeight implements Runnable {
    public final VipSubProductAdapter adapter;

    public UpdateItemHeight(VipSubProductAdapter vipSubProductAdapter) {
        this.adapter = vipSubProductAdapter;
    }

    @Override
    public final void run() {
        VipSubProductAdapter vipSubProductAdapter = this.adapter;
        // Reset to 0 first so the result reflects only the current products. With no products it
        // stays 0.
        vipSubProductAdapter.setContainerWidth(0.0f);
        for (ProductListData.ListData listData : (ArrayList<ProductListData.ListData>) vipSubProductAdapter.getProducts()) {
            float f2 = VipSubProductAdapter.Companion.measureTextWidth(vipSubProductAdapter, listData.getProductName());
            float f3 = VipSubProductAdapter.Companion.measureTextWidth(vipSubProductAdapter, OrderExtensions.getDescription(listData));
            if (f3 > f2) {
                f2 = f3;
            }
            float f4 = VipSubProductAdapter.Companion.measureTextWidth(vipSubProductAdapter, PriceFormatter.INSTANCE.formatProductPrice(OrderExtensions.formatPrice(listData), listData));
            if (f4 > f2) {
                f2 = f4;
            }
            // For example, text widths 120, 150 and 90 give 150 plus 4 dp converted to pixels.
            float f5 = DensityUtils.dpToPx(4.0f) + f2;
            if (f5 > vipSubProductAdapter.getContainerWidth()) {
                vipSubProductAdapter.setContainerWidth(f5);
            }
        }
        // A full rebind applies the new width to every visible item.
        vipSubProductAdapter.notifyDataSetChanged();
    }
}
