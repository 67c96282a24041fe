/*
 * Click listener that dismisses the VipSubRightsDialog it holds, whichever view is clicked.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

/**
 * 对话框消失点击监听器
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final VipSubRightsDialog dialog;

    public DialogDismissClickListener(VipSubRightsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
