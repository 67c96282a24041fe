/*
 * Clears the presenter's isPayPending flag when the dialog's negative button is pressed.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

/**
 * 取消按钮点击监听器
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public final VipSubDialogPresenter presenter;

    public DialogCancelListener(VipSubDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -2 is DialogInterface.BUTTON_NEGATIVE. Positive and neutral clicks leave isPayPending as
        // it was.
        if (which == -2) {
            // 用户点“取消”
            presenter.isPayPending = false;
        }
    }
}
