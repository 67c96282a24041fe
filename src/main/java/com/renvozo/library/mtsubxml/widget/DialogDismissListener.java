/*
 * Click listener whose only action is to dismiss the OptionsDialog passed at construction; no
 * button callback runs.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

/**
 * 点击后关闭对话框的监听器
 */
public final class DialogDismissListener implements android.view.View.OnClickListener {

    public final OptionsDialog dialog;

    public DialogDismissListener(final OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
