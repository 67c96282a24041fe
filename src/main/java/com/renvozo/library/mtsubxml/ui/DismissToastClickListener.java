/*
 * Click listener that dismisses the VipSubToastDialog given at construction; the clicked view is
 * ignored, so it can be set on any view.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class DismissToastClickListener implements View.OnClickListener {
    public final VipSubToastDialog toastDialog;

    public DismissToastClickListener(VipSubToastDialog vipSubToastDialog) {
        this.toastDialog = vipSubToastDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.toastDialog.dismiss();
    }
}
