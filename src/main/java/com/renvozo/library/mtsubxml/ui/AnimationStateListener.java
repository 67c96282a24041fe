/*
 * Dialog action listener that, only when animate is set, schedules a forced refresh of the
 * activity's third adapter 500 ms after either confirm or cancel, posted on view's message queue;
 * with animate false both actions do nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.DiscountRedPacketDialog;

public final class AnimationStateListener implements DiscountRedPacketDialog.ActionListener {
    public final boolean animate;
    public final View view;
    public final VipSubNonmemberActivity activity;

    public AnimationStateListener(boolean animate, View view, VipSubNonmemberActivity activity) {
        this.animate = animate;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        if (animate) {
            ShowDelayedTask show = new ShowDelayedTask(activity);
            view.postDelayed(show, 500L);
        }
    }

    @Override
    public final void onCancel() {
        if (animate) {
            HideDelayedTask hide = new HideDelayedTask(activity);
            view.postDelayed(hide, 500L);
        }
    }
}
