/*
 * Agreement-text link callback that forwards each link click to the host dialog's payment
 * retention callback by calling its onNotShown method.
 */
package com.renvozo.library.mtsubxml.widget;

import app.pricing.AgreementTextBinder;

public final class ForwardingCallback implements AgreementTextBinder.ClickCallback {

    public final VipRetentionDialog host;

    public ForwardingCallback(final VipRetentionDialog host) {
        this.host = host;
    }

    @Override
    public final void onLinkClicked() {
        host.getPaymentRetentionCallback().onNotShown();
    }
}
