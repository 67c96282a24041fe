/*
 * Consumes every key event for the dialog by returning true, so neither back nor any other key has
 * any effect.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class KeySwallowListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        return true;
    }
}
