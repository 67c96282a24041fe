/*
 * Forwards list results and errors to a wrapped ListCallback by posting each call to
 * MainThreadExecutor. With a null delegate, both methods do nothing and post nothing.
 */
package com.renvozo.iab.googlepay.internal.util

import app.billing.ListCallback
import billing2.PurchaseInfo
import java.util.AbstractList

/**
 * 将 Callback 回调方法被切换到主线程
 */
class MainThreadCallback(private val delegate: ListCallback?) : ListCallback {

    override fun onListLoaded(result: AbstractList<PurchaseInfo>) {
        if (delegate != null) {
            MainThreadExecutor.post(Runnable { delegate.onListLoaded(result) })
        }
    }

    override fun onError(errorCode: Int, message: String?) {
        if (delegate != null) {
            MainThreadExecutor.post(Runnable { delegate.onError(errorCode, message) })
        }
    }
}
