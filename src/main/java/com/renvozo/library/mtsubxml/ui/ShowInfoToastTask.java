/*
 * Shows an info-styled toast for a string resource id, skipping it when the activity is finishing
 * or destroyed by the time the runnable runs; the constructor takes the message id first.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import app.pricing.VipSubToastManager;

import com.renvozo.library.mtsubxml.R;

/**
 * 显示信息提示的Runnable类
 */
public final class ShowInfoToastTask implements Runnable {
    public final FragmentActivity activity;
    public final int messageId;

    public ShowInfoToastTask(int messageId, FragmentActivity activity) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            VipSubToastManager.INSTANCE.showToastByResId(messageId, R.string.subscribe_mtsub__info_toast_style, activity);
        }
    }
}
