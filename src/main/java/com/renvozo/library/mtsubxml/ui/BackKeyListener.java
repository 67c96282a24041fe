/*
 * Dialog key listener that logs every key event with its action and whether the owning fragment is
 * added. It then turns a back-key release into a call to the fragment's handleBackPressed.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.analytics.Logger2;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final VipSubDialogFragment owner;

    public BackKeyListener(VipSubDialogFragment dialogContext) {
        this.owner = dialogContext;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        StringBuilder builder = android.support.v4.media.a_2.a(i, "dialog.onKey keyCode=", " action=")
                .append(keyEvent.getAction()).append(" isAdded=");
        Logger2.logWithPriority(4, "VipBackKey", null, builder.append(this.owner.isAdded()).toString());
        // KEYCODE_BACK released
        if (i == 4 && keyEvent.getAction() == 1) {
            this.owner.handleBackPressed();
            // Returning true consumes the event and stops the dialog's default back handling.
            // Key-down events and other keys return false and pass through.
            return true;
        }
        return false;
    }
}
