/*
 * Calls the mixed member activity's refreshContent when run. DelayedAnimationListener posts it 500
 * ms after the dialog's confirm button.
 */
package com.renvozo.library.mtsubxml.ui;

// 延迟刷新
public final class MixedMemberDelayedRefreshRunnable implements Runnable {
    public final VipSubMixedMemberActivity activity;

    public MixedMemberDelayedRefreshRunnable(VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.activity = vipSubMixedMemberActivity;
    }

    @Override
    public final void run() {
        activity.refreshContent();
    }
}
