/*
 * Consumes back key events, both down and up, by returning true, so back cannot cancel the dialog;
 * any other key returns false and keeps default handling.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
