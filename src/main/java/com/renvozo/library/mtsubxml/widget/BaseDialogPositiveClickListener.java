/*
 * Click handler for a dialog's confirm button: it notifies the builder's positive listener, if one
 * is set, and then dismisses the dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

/**
 * 基础对话框确认点击监听器
 */
public final class BaseDialogPositiveClickListener implements View.OnClickListener {
    public final BaseDialog.BaseDialogBuilder builder;
    public final TranslucentWindowDialog dialog;

    public BaseDialogPositiveClickListener(BaseDialog.BaseDialogBuilder builder, TranslucentWindowDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (builder.positiveListener != null) {
            // -1 is the value of DialogInterface.BUTTON_POSITIVE, so the receiver sees a standard
            // positive-button click.
            builder.positiveListener.onClick(dialog, -1);
        }
        dialog.dismiss();
    }
}
