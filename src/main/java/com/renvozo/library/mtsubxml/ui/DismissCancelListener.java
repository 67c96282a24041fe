/*
 * Dialog click listener that clears the presenter's pending flag only for the negative button (-2,
 * DialogInterface.BUTTON_NEGATIVE); every other button leaves it unchanged.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnClickListener {
    public final VipSubDialogFragment presenter;

    public DismissCancelListener(VipSubDialogFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -2) {
            presenter.pending = false;
        }
    }
}
