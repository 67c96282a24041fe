/*
 * Handles the continue button of the retention popup. It reports a click event carrying the
 * retention id and click type continue, picks the event id by whether this is the second popup,
 * then dismisses the dialog and notifies its button listener with BUTTON_NEGATIVE.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.View;

import analytics.VipSubStatisticUtil;

import java.util.HashMap;

/**
 * 继续购买按钮点击事件监听器
 */
public final class RenewalContinueClickListener implements android.view.View.OnClickListener {

    public final RetentionPopupDialog dialog;

    public RenewalContinueClickListener(final RetentionPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {

        final HashMap<String, Object> params = new HashMap<>();
        var retentionData = dialog.retentionData;

        params.put("renewal_reward_id", retentionData.getRetentionId());
        params.put("click_type", "continue");

        // Example: with isSecondPopup false, the first-popup event id is sent; with true, the
        // second-popup id is sent.
        final String eventId = dialog.isSecondPopup
            ? "vip_termination_retention_second_pop_click"
            : "vip_termination_retention_pop_click";

        // Only the event id and params carry data; the rest are zeros and nulls.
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

        // 关闭弹窗并调用继续购买回调
        final RetentionPopupDialog d = dialog;

        // The dialog closes before the callback, and buttonClickListener is used without a null
        // check, so it must already be set.
        d.dismiss();
        d.buttonClickListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
    }
}
