/*
 * Requests the product list again on the presenter's fragment, reusing its pendingProduct with
 * argument 1, whichever button was pressed.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

/**
 * 重试弹窗点击监听器
 */
public final class RetryDialogClickListener implements DialogInterface.OnClickListener {

    public final VipSubDialogPresenter presenter;

    public RetryDialogClickListener(VipSubDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored, so positive, negative and neutral clicks all start the same request.
        presenter.getFragment().requestProducts(presenter.getFragment().pendingProduct, 1);
    }
}
