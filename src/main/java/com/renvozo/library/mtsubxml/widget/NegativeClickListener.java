/*
 * Click handler that calls the builder's positiveListener with this dialog and -1, the value of
 * DialogInterface.BUTTON_POSITIVE, then dismisses the dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import app.pricing.ResumeGuideClickListener;

public final class NegativeClickListener implements View.OnClickListener {

    public final CommonAlertDialog.CommonAlertDialogBuilder builder;

    public final StatusBarColorDialog dialog;

    public NegativeClickListener(CommonAlertDialog.CommonAlertDialogBuilder builder, StatusBarColorDialog statusBarColorDialog) {
        this.builder = builder;
        this.dialog = statusBarColorDialog;
    }

    @Override
    public final void onClick(View view) {
        ResumeGuideClickListener positiveListener = this.builder.positiveListener;
        CommonAlertDialog dialog = this.dialog;
        if (positiveListener != null) {
            positiveListener.onClick(dialog, -1);
        }
        // Dismissal follows the listener call and happens even when no listener is set.
        dialog.dismiss();
    }
}
