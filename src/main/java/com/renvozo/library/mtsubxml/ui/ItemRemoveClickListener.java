/*
 * Dialog click listener that hands its stored product item to the presenter's purchase handler
 * whatever button was pressed, since which is ignored; the product is fixed when the listener is
 * built.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;

import android.content.DialogInterface;

public final class ItemRemoveClickListener implements DialogInterface.OnClickListener {
    public final VipSubDialogFragment presenter;
    public final ProductListData.ListData info;

    public ItemRemoveClickListener(ProductListData.ListData info, VipSubDialogFragment presenter) {
        this.info = info;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.handlePurchaseClick(info);
    }
}
