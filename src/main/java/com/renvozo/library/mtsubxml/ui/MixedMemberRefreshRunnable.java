package com.renvozo.library.mtsubxml.ui;

// 延迟刷新
public final class MixedMemberRefreshRunnable implements Runnable {
    public final VipSubMixedMemberActivity activity;

    public MixedMemberRefreshRunnable(VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.activity = vipSubMixedMemberActivity;
    }

    @Override
    public final void run() {
        // Reloads the page through the activity's refreshContent; posted by DelayedAnimationListener on
        // cancel.
        activity.refreshContent();
    }
}
