/*
 * Dismiss listener whose callback only copies CommonAlertDialog.defaultCode into a local and has
 * no other effect.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int code = CommonAlertDialog.defaultCode;
    }
}
