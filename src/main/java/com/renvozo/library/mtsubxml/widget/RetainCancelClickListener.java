/*
 * Handles the cancel button of the retain half-window dialog. When product info is present, it
 * reports the same click event as the buy button but with its own cancel value for click_btn, then
 * always dismisses. Unlike buy, it calls no dialog callback.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import analytics.VipSubStatisticUtil;
import app.pricing.SubscribeTrackHelper;

import java.util.HashMap;

public final class RetainCancelClickListener implements View.OnClickListener {

    public final RetainHalfWindowDialog dialog;

    public RetainCancelClickListener(final RetainHalfWindowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final RetainHalfWindowDialog d = dialog;
        final var pointArgs = d.getPointArgs();

        var product = d.getRetainInfo();

        // Without product info, nothing is tracked, but the dialog still closes below.
        if (product != null) {
            final HashMap<String, Object> extraParams = new HashMap<>(pointArgs.getCustomParams().size());
            // This entry goes in before the custom params, so a custom entry with the same key
            // overrides it.
            extraParams.put("click_btn", "cancle");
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
        }

        d.dismiss();
    }
}
