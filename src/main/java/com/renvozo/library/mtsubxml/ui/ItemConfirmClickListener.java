/*
 * Dialog click listener that passes its product item to the presenter's purchase handler for any
 * button, because which is never checked; the constructor takes the item first and the presenter
 * second.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;

import android.content.DialogInterface;

public final class ItemConfirmClickListener implements DialogInterface.OnClickListener {
    public final VipSubDialogFragment presenter;
    public final ProductListData.ListData info;

    public ItemConfirmClickListener(ProductListData.ListData info, VipSubDialogFragment presenter) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.handlePurchaseClick(info);
    }
}
