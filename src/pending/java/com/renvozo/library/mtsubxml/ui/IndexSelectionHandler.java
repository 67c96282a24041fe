/*
 * Adapts an Integer index callback to presenter.selectProduct and returns whatever that returns.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.jvm.functions.Function1;

public final class IndexSelectionHandler implements Function1 {
    public final VipSubDialogPresenter presenter;

    public IndexSelectionHandler(VipSubDialogPresenter vipSubDialogPresenter) {
        this.presenter = vipSubDialogPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing requires a non-null Integer, and a null argument throws NullPointerException.
        int intValue = (Integer) obj;
        return presenter.selectProduct(intValue);
    }
}
