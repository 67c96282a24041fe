/*
 * Requests the product list again on the presenter's fragment, reusing its pendingProduct with
 * argument 1.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

/**
 * 重新加载按钮点击监听器
 * 功能：处理重新加载按钮的点击事件
 * 交互：用户确认重新加载时调用产品请求方法
 */
public final class DialogReloadListener implements DialogInterface.OnClickListener {

    public final VipSubDialogPresenter presenter;

    public DialogReloadListener(VipSubDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button of the dialog starts the request.
        presenter.getFragment().requestProducts(presenter.getFragment().pendingProduct, 1);
    }
}
