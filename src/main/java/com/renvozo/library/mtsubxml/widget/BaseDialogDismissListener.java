/*
 * Click listener that closes the dialog it was constructed with whenever its view is clicked,
 * whichever view fires the event.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

/**
 * 基础对话框解散听众
 */
public final class BaseDialogDismissListener implements View.OnClickListener {
    public final TranslucentWindowDialog dialog;

    public BaseDialogDismissListener(BaseDialog.BaseDialogBuilder builder, TranslucentWindowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
