/*
 * Handles both buttons of a discount red packet dialog by posting a refresh of the mixed member
 * activity onto the given view 500 ms later. Confirm posts MixedMemberDelayedRefreshRunnable and
 * cancel posts MixedMemberRefreshRunnable, and both call the activity's refreshContent. Nothing is
 * posted unless the flag passed at construction is true.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.DiscountRedPacketDialog;

public final class DelayedAnimationListener implements DiscountRedPacketDialog.ActionListener {
    public final VipSubMixedMemberActivity activity;
    /**
     * When this is false, neither button posts anything.
     */
    public final boolean clapping;
    public final View targetView;

    public DelayedAnimationListener(boolean z, View view, VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.clapping = z;
        this.targetView = view;
        this.activity = vipSubMixedMemberActivity;
    }

    @Override
    public final void onConfirm() {
        if (clapping) {
            MixedMemberDelayedRefreshRunnable runnable = new MixedMemberDelayedRefreshRunnable(activity);
            // postDelayed runs the refresh on the view's message queue 500 ms later, not at once
            // inside the click.
            targetView.postDelayed(runnable, 500L);
        }
    }

    @Override
    public final void onCancel() {
        if (clapping) {
            MixedMemberRefreshRunnable runnable = new MixedMemberRefreshRunnable(activity);
            targetView.postDelayed(runnable, 500L);
        }
    }
}
