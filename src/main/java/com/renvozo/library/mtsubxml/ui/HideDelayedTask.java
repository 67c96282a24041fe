/*
 * Runnable that forces the activity's third adapter to refresh; AnimationStateListener posts it
 * with a delay after a cancel.
 */
package com.renvozo.library.mtsubxml.ui;

public final class HideDelayedTask implements Runnable {
    public final VipSubNonmemberActivity activity;

    public HideDelayedTask(VipSubNonmemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter3.forceRefresh();
    }
}
