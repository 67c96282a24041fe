/*
 * Click handler that steps the dialog's web view back one entry in its history, and does nothing
 * when the web view is null.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import com.renvozo.webview.core.CommonWebView;

public final class WebBackClickListener implements View.OnClickListener {
    public final ServiceAgreementDialog dialog;

    public WebBackClickListener(ServiceAgreementDialog serviceAgreementDialog) {
        this.dialog = serviceAgreementDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonWebView commonWebView = this.dialog.webView;
        if (commonWebView != null) {
            commonWebView.goBack();
        }
    }
}
