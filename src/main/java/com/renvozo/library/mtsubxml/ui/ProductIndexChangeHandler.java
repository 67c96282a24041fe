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
public final class ProductIndexChangeHandler implements Function1<Integer, Unit> {
    public final VipSubNonmemberActivity activity;

    public ProductIndexChangeHandler(VipSubNonmemberActivity vipSubNonmemberActivity) {
        this.activity = vipSubNonmemberActivity;
    }

    @Override
    public final Unit invoke(Integer obj) {
        int intValue = obj;
        EntranceCategoryConfigListData entranceConfig = VipSubNonmemberActivity.tabInfo;
        VipSubNonmemberActivity activity = this.activity;
        // Ignored once the activity is finishing or destroyed, and for negative indexes.
        if (!activity.isFinishing() && !activity.isDestroyed() && intValue >= 0) {
            Collection collection = VipSubNonmemberActivity.tabInfo.getData();
            // A null list counts as empty, so every index is out of range. No switch happens when
            // the index equals selectedTab - 1.
            if (intValue < (collection == null ? CollectionsKt.emptyList() : collection).size() && activity.selectedTab - 1 != intValue) {
                VipSubBannerController tabController = activity.getAdapter2();
                int selectedIndex;
                if (tabController != null) {
                    selectedIndex = tabController.getCurrentPosition();
                } else {
                    selectedIndex = -1;
                }
                // The banner position of the tab being left (selectedTab) is saved, read
                // before selectTab changes it; without a controller nothing is saved.
                if (selectedIndex != -1) {
                    activity.getExposureTracker().savePosition(activity.selectedTab, selectedIndex);
                }
                activity.selectTab(intValue, true);
            }
        }
        return Unit.INSTANCE;
    }
}
