/*
 * Click handler for the positive button of CommonAlertDialog2. It reads the builder's positive
 * callback at click time, calls it with BUTTON_POSITIVE if one is set, then always dismisses the
 * dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.View;

public final class PositiveButtonListener implements View.OnClickListener {

    public final CommonAlertDialog2.CommonAlertDialogBuilder builder;
    public final ThemedBackgroundDialog dialog;

    public PositiveButtonListener(
        final CommonAlertDialog2.CommonAlertDialogBuilder builder,
        final ThemedBackgroundDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final android.view.View v) {
        var builder = this.builder;
        // Read on each click, so a callback set after create still applies.
        DialogInterface.OnClickListener listener = builder.positiveListener;

        final var d = dialog;

        if (listener != null) {
            listener.onClick(d, DialogInterface.BUTTON_POSITIVE);
        }

        // Runs after the callback, so the callback sees the dialog still open.
        d.dismiss();
    }
}
