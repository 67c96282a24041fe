/*
 * A one-argument Kotlin callback. Given true, it asks the dialog fragment to proceed with a
 * ProceedAction built from the captured product and fragment. Given false, it does nothing. It
 * returns Unit in both cases.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanResultHandler implements Function1 {
    public final VipSubDialogFragment callback;
    public final ProductListData.ListData selectedProduct;

    public BooleanResultHandler(ProductListData.ListData listData, VipSubDialogFragment vipSubDialogFragment) {
        this.callback = vipSubDialogFragment;
        this.selectedProduct = listData;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. A null throws NullPointerException on unboxing,
        // and any other type throws ClassCastException.
        if ((Boolean) obj) {
            ProductListData.ListData selectedProduct = this.selectedProduct;
            VipSubDialogFragment callback = this.callback;
            callback.proceed(new ProceedAction(selectedProduct, callback));
        }
        return Unit.INSTANCE;
    }
}
