/*
 * Handles the cancel button of the retention popup. It reports a click event carrying the
 * retention id and click type cancel, picks the event id by whether this is the second popup, then
 * dismisses the dialog and notifies the dialog's button listener with BUTTON_POSITIVE.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.View;

import analytics.VipSubStatisticUtil;

import java.util.HashMap;

/**
 * 取消按钮点击事件监听器
 */
public final class RenewalCancelClickListener implements android.view.View.OnClickListener {

    public final RetentionPopupDialog dialog;

    public RenewalCancelClickListener(final RetentionPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final HashMap<String, Object> params = new HashMap<>();
        var retentionData = dialog.retentionData;

        params.put("renewal_reward_id", retentionData.getRetentionId());
        params.put("click_type", "cancel");

        // Example: with isSecondPopup true, the second-popup event id is used; otherwise the
        // first-popup id is used.
        final String eventId = dialog.isSecondPopup
            ? "vip_termination_retention_second_pop_click"
            : "vip_termination_retention_pop_click";

        // Only the event id and params are filled in; every other argument is zero or null.
        VipSubStatisticUtil.trackClickEvent(eventId,
            0,
            null,
            null,
            0,
            null,
            0,
            0,
            0,
            0,
            null,
            null,
            null,
            params,
            8190);

        // 直接关闭弹窗
        final RetentionPopupDialog d = dialog;

        // Dismiss comes first, so the callback runs on a dialog that is already closing;
        // buttonClickListener is called without a null check and must be set.
        d.dismiss();
        d.buttonClickListener.onClick(d, DialogInterface.BUTTON_POSITIVE);
    }
}
