/*
 * Shows a product's discount label in a marquee title view, hiding the view when the label is
 * empty. It then asks the activity to schedule a layout refresh, since a change in the title's
 * visibility can move other views.
 */
package com.renvozo.library.mtsubxml.ui;

import android.widget.TextView;

import com.renvozo.library.mtsubxml.widget.MarqueeTextView;

import billing.model.EntranceCategoryConfigListData;
import billing.model.ProductListData;
import app.subscription2.OrderExtensions;
import app.pricing.ViewUtils;

public final class UpdateTitleRunnable implements Runnable {
    public final VipSubMixedMemberActivity activity;
    public final MarqueeTextView titleView;
    public final ProductListData.ListData source;

    public UpdateTitleRunnable(ProductListData.ListData listData, MarqueeTextView marqueeTextView, VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.source = listData;
        this.titleView = marqueeTextView;
        this.activity = vipSubMixedMemberActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EntranceCategoryConfigListData memberPageLogger = VipSubMixedMemberActivity.defaultPointArgs;
        String discountLabel = OrderExtensions.getDiscountLabel(this.source);
        TextView textView = this.titleView;
        ViewUtils.setVisible(textView, discountLabel.length() > 0);
        // The text is set even when empty, so a hidden title holds no stale label.
        textView.setText(discountLabel);
        // The refresh is requested on every run, whether or not visibility changed.
        this.activity.scheduleLayoutRefresh();
    }
}
