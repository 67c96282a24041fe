/*
 * Click handler that calls the builder's negativeListener with this dialog and -2, the value of
 * DialogInterface.BUTTON_NEGATIVE, then dismisses the dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import app.pricing.PurchaseGuideClickListener;

public final class NeutralClickListener implements View.OnClickListener {

    public final CommonAlertDialog.CommonAlertDialogBuilder builder;

    public final StatusBarColorDialog dialog;

    public NeutralClickListener(CommonAlertDialog.CommonAlertDialogBuilder builder, StatusBarColorDialog statusBarColorDialog) {
        this.builder = builder;
        this.dialog = statusBarColorDialog;
    }

    @Override
    public final void onClick(View view) {
        PurchaseGuideClickListener negativeListener = this.builder.negativeListener;
        CommonAlertDialog dialog = this.dialog;
        if (negativeListener != null) {
            negativeListener.onClick(dialog, -2);
        }
        // The dialog closes after the listener returns, or straight away when the builder has no
        // negativeListener.
        dialog.dismiss();
    }
}
