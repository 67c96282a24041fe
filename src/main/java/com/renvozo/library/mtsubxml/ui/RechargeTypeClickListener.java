/*
 * Click handler that switches a dialog between exactly two recharge option lists. It flips the
 * fragment's selectedTab between 1 and 2 and shows the other option's tab title. It also copies
 * the chosen option's showRights flag and replaces the presenter's product list. Finally it
 * refreshes VIP info from BuyerStore and records a recharge-type click event.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.widget.TextView;

import app.analytics.SubStatistics;
import billing.model.ProductListData;
import billing.model.ProductListsData;
import subscription.buyer.BuyerStore;

import java.util.HashMap;
import java.util.List;

public final class RechargeTypeClickListener implements View.OnClickListener {
    public final VipSubDialogFragment owner;
    public final TextView titleView;
    public final List<ProductListsData.ProductList> options;

    public RechargeTypeClickListener(VipSubDialogFragment dialogContext, TextView textView, List<ProductListsData.ProductList> list) {
        this.owner = dialogContext;
        this.titleView = textView;
        this.options = list;
    }

    @Override
    public final void onClick(View view) {
        // The presenter is read once and must be non-null, because both branches call
        // setProductList on it.
        VipSubDialogPresenter presenter = this.owner.presenter;
        HashMap<String, String> analyticsParams = new HashMap<>();
        // Toggle between the two recharge options; the title shows the one not selected.
        if (this.owner.selectedTab == 1) {
            // Tab 1 maps to options index 0 and tab 2 maps to index 1. The options list needs at
            // least two entries, or get throws.
            this.owner.selectedTab = 2;
            this.titleView.setText(this.options.get(0).getTabTitle());
            this.owner.showRights = this.options.get(1).getShowRights();
            presenter.setProductList(new ProductListData(this.options.get(1).getProducts()));
            this.owner.updateVipInfo(BuyerStore.INSTANCE.getVipInfo());
            // A click_type of 1 marks a switch to tab 2.
            analyticsParams.put("click_type", "1");
            // Custom params are added after click_type, so a custom key named click_type
            // overwrites it.
            analyticsParams.putAll(this.owner.config.getPointArgs().getCustomParams());
            SubStatistics.INSTANCE.trackEvent("vip_halfwindow_recharge_type_click", -1, "", "", -1, "", -1, -1, -1, -1, "", "", "", analyticsParams);
            return;
        }
        // Any selectedTab other than 1, including values such as 0, lands here and selects tab 1.
        this.owner.selectedTab = 1;
        this.titleView.setText(this.options.get(1).getTabTitle());
        this.owner.showRights = this.options.get(0).getShowRights();
        presenter.setProductList(new ProductListData(this.options.get(0).getProducts()));
        this.owner.updateVipInfo(BuyerStore.INSTANCE.getVipInfo());
        // A click_type of 2 marks a switch to tab 1.
        analyticsParams.put("click_type", "2");
        analyticsParams.putAll(this.owner.config.getPointArgs().getCustomParams());
        SubStatistics.INSTANCE.trackEvent("vip_halfwindow_recharge_type_click", -1, "", "", -1, "", -1, -1, -1, -1, "", "", "", analyticsParams);
    }
}
