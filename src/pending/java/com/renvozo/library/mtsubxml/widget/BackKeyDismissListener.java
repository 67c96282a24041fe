/*
 * Key listener for AddOnRetentionDialog that treats a released back key as the close action: it
 * calls onCloseClicked and consumes the event. A back key down and every other key return false,
 * so default handling goes on.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    public final AddOnRetentionDialog dialog;

    public BackKeyDismissListener(final AddOnRetentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP runs the close action once per press rather than on both
            // down and up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dialog.onCloseClicked();
                return true;
            }
        }
        return false;
    }
}
