/*
 * Click listener that dismisses the RightInfoDialog passed at construction on every click, with no
 * other action.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

/**
 * 点击后关闭弹窗的监听器
 */
public final class SecondaryDismissListener implements android.view.View.OnClickListener {

    public final RightInfoDialog dialog;

    public SecondaryDismissListener(final RightInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
