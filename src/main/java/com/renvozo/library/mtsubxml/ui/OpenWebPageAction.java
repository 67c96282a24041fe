/*
 * Agreement-text link handler that opens the product checkbox's link URL in SubSimpleWebActivity,
 * themed by the config's theme path.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;
import app.pricing.AgreementTextBinder;

import com.renvozo.library.mtsubxml.base.BaseCompatActivity;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import kotlin.text.StringsKt;

public final class OpenWebPageAction implements AgreementTextBinder.ClickCallback {
    public final ProductListData.ListData callback;
    public final BaseCompatActivity activity;
    public final MTSubWindowConfigForServe config;

    public OpenWebPageAction(ProductListData.ListData listData, BaseCompatActivity baseCompatActivity, MTSubWindowConfigForServe mTSubWindowConfigForServe) {
        this.callback = listData;
        this.activity = baseCompatActivity;
        this.config = mTSubWindowConfigForServe;
    }

    @Override
    public final void onLinkClicked() {
        String url = this.callback.getCheckBox().getLinkUrl();
        // Blank URLs, whether empty or whitespace only, are ignored, so nothing opens for a
        // checkbox without a link.
        if (!StringsKt.isBlank(url)) {
            // The false and empty-string arguments are the same for every link opened here.
            SubSimpleWebActivity.Launcher.INSTANCE.start(this.activity, this.config.getThemePathInt(), url, false, "");
        }
    }
}
