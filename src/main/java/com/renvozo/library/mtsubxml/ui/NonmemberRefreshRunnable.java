/*
 * When run, calls the nonmember activity's applyTabFromEntrance, so that work happens whenever the
 * runnable is posted or executed.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.EntranceCategoryConfigListData;

/**
 * 标签刷新
 */
public final class NonmemberRefreshRunnable implements Runnable {
    public final VipSubNonmemberActivity activity;

    public NonmemberRefreshRunnable(VipSubNonmemberActivity vipSubNonmemberActivity) {
        this.activity = vipSubNonmemberActivity;
    }

    @Override
    public final void run() {
        // No finishing or destroyed check is made here, so the call happens even after the
        // activity has closed.
        activity.applyTabFromEntrance();
    }
}
