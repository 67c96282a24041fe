/*
 * Handles the buy button of the retain half-window dialog. It first calls the dialog's positive
 * button callback with BUTTON_POSITIVE. If retain product info exists, it then reports a click
 * event with click_btn buy, the point args' custom params and material and function ids, and the
 * product's period, type and id. The dialog is dismissed on both paths.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.View;

import analytics.VipSubStatisticUtil;
import app.pricing.SubscribeTrackHelper;

import java.util.HashMap;

public final class RetainBuyClickListener implements View.OnClickListener {

    public final RetainHalfWindowDialog dialog;

    public RetainBuyClickListener(final RetainHalfWindowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final RetainHalfWindowDialog d = dialog;
        final var pointArgs = d.getPointArgs();
        // The callback runs before the null check, so it fires even when there is no product info
        // and nothing is tracked.
        d.getPositiveButtonClickListener().onClick(d, DialogInterface.BUTTON_POSITIVE);

        var product = d.getRetainInfo();
        // Without product info, tracking is skipped but the dialog still closes.
        if (product == null) {
            d.dismiss();
            return;
        }

        // click_btn is put first, so a custom param with the same key replaces it.
        final HashMap<String, Object> extraParams = new HashMap<>(pointArgs.getCustomParams().size());
        extraParams.put("click_btn", "buy");
        extraParams.putAll(pointArgs.getCustomParams());
        SubscribeTrackHelper.putAddOnFlag(extraParams, product);

        VipSubStatisticUtil.trackClickEvent("vip_retain_halfwindow_click",
            0,
            pointArgs.getMaterialId(),
            null,
            0,
            pointArgs.getFunctionId(),
            product.getSubPeriod(),
            product.getProductType(),
            0,
            0,
            product.getProductId(),
            null,
            null,
            extraParams,
            6938);

        // Dismiss comes last, after the callback and tracking have both run.
        d.dismiss();
    }
}
