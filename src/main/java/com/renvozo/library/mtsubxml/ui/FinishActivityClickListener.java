/*
 * Dialog button listener that finishes the redeem-code activity whichever button is pressed, since
 * the button index is ignored.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final VipSubRedeemCodeActivity activity;

    public FinishActivityClickListener(VipSubRedeemCodeActivity vipSubRedeemCodeActivity) {
        this.activity = vipSubRedeemCodeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
