/*
 * Runnable that forces the activity's third adapter to refresh; AnimationStateListener posts it
 * 500 ms after a confirm when animation is on.
 */
package com.renvozo.library.mtsubxml.ui;

public final class ShowDelayedTask implements Runnable {
    public final VipSubNonmemberActivity activity;

    public ShowDelayedTask(VipSubNonmemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter3.forceRefresh();
    }
}
