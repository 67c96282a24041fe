/*
 * Updates the marquee discount label for a product. The label text comes from the order
 * extensions, the view is shown only when that text is non-empty and hidden otherwise, and the
 * activity is then asked to schedule a layout pass.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;
import billing.model.EntranceCategoryConfigListData;

import app.pricing.ViewUtils;
import app.subscription2.OrderExtensions;

import com.renvozo.library.mtsubxml.widget.MarqueeTextView;

/**
 * 显示标题的Runnable类
 */
public final class ShowTitleTask implements Runnable {
    public final ProductListData.ListData info;
    public final MarqueeTextView marqueeView;
    public final VipSubNonmemberActivity activity;

    public ShowTitleTask(ProductListData.ListData info, MarqueeTextView marqueeView, VipSubNonmemberActivity activity) {
        this.info = info;
        this.marqueeView = marqueeView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EntranceCategoryConfigListData res = VipSubNonmemberActivity.tabInfo;
        String label = OrderExtensions.getDiscountLabel(info);
        boolean isNotEmpty = label.length() > 0;
        ViewUtils.setVisible(marqueeView, isNotEmpty);
        marqueeView.setText(label);
        // Comes after the text and visibility change, so the layout pass sees the new label state.
        activity.scheduleLayout();
    }
}
