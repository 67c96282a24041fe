/*
 * Click handler for the positive button of a CommonAlertDialog3 builder. On each click it reads
 * the builder's positive callback, calls it with BUTTON_POSITIVE on the OptionsDialog if one is
 * set, then always dismisses.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确定按钮点击事件监听器
 */
public final class PositiveButtonClickListener implements android.view.View.OnClickListener {

    public final CommonAlertDialog3.Builder builder;
    public final OptionsDialog dialog;

    public PositiveButtonClickListener(
        final CommonAlertDialog3.Builder builder,
        final OptionsDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final android.view.View v) {
        var builder = this.builder;
        // Read at click time, so later changes to the builder apply.
        DialogInterface.OnClickListener listener = builder.positiveListener;
        final var d = dialog;

        if (listener != null) {
            listener.onClick(d, DialogInterface.BUTTON_POSITIVE);
        }

        // Dismiss follows the callback, even when there is no callback.
        d.dismiss();
    }
}
