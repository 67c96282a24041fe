/*
 * Click listener that sends each click to the AddOnRetentionDialog's close handler,
 * onCloseClicked, rather than dismissing the dialog directly.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

public final class DismissClickListener implements android.view.View.OnClickListener {

    public final AddOnRetentionDialog dialog;

    public DismissClickListener(final AddOnRetentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final android.view.View v) {
        dialog.onCloseClicked();
    }
}
