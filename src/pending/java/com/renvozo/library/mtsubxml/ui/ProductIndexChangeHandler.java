package com.renvozo.library.mtsubxml.ui;

import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import billing.model.EntranceCategoryConfigListData;

/**
 * 产品索引变化处理器
 * 功能：处理产品索引的变化回调
 */
public final class ProductIndexChangeHandler implements Function1 {
    public final VipSubNonmemberActivity activity;

    public ProductIndexChangeHandler(VipSubNonmemberActivity vipSubNonmemberActivity) {
        this.activity = vipSubNonmemberActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = (Integer) obj;
        EntranceCategoryConfigListData entranceConfig = VipSubNonmemberActivity.entranceConfig;
        VipSubNonmemberActivity activity = this.activity;
        // Ignored once the activity is finishing or destroyed, and for negative indexes.
        if (!activity.isFinishing() && !activity.isDestroyed() && intValue >= 0) {
            Collection collection = VipSubNonmemberActivity.entranceConfig.getList();
            // A null list counts as empty, so every index is out of range. No switch happens when
            // the index equals currentIndex - 1.
            if (intValue < (collection == null ? CollectionsKt.emptyList() : collection).size() && activity.currentIndex - 1 != intValue) {
                ProductTabController tabController = activity.tabController;
                int selectedIndex;
                if (tabController != null) {
                    selectedIndex = tabController.getSelectedIndex();
                } else {
                    selectedIndex = -1;
                }
                // The switch is tracked from currentIndex to the controller's selection, read
                // before switchTab changes it; without a controller nothing is tracked.
                if (selectedIndex != -1) {
                    activity.pageTracker.trackSwitch(activity.currentIndex, selectedIndex);
                }
                activity.switchTab(intValue, true);
            }
        }
        return Unit.INSTANCE;
    }
}
