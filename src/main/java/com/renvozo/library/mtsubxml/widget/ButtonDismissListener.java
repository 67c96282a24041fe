/*
 * Click listener that dismisses the given OptionsDialog on every click, without calling any button
 * callback first.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

/**
 * 按钮点击事件后关闭对话框的监听器
 */
public final class ButtonDismissListener implements android.view.View.OnClickListener {

    public final OptionsDialog dialog;

    public ButtonDismissListener(final CommonAlertDialog3.Builder builder, final OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
