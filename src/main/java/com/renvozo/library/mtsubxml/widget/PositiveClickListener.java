/*
 * Click handler that calls the builder's neutralListener with this dialog and 0 as the button
 * value, then dismisses the dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import app.pricing.OnNeutralListener;

public final class PositiveClickListener implements View.OnClickListener {

    public final CommonAlertDialog.CommonAlertDialogBuilder builder;

    public final StatusBarColorDialog dialog;

    public PositiveClickListener(CommonAlertDialog.CommonAlertDialogBuilder builder, StatusBarColorDialog statusBarColorDialog) {
        this.builder = builder;
        this.dialog = statusBarColorDialog;
    }

    @Override
    public final void onClick(View view) {
        OnNeutralListener neutralListener = this.builder.neutralListener;
        CommonAlertDialog dialog = this.dialog;
        if (neutralListener != null) {
            neutralListener.onClick(dialog, 0);
        }
        // Dismissal runs whether or not neutralListener is set, and comes after the listener call.
        dialog.dismiss();
    }
}
