/*
 * A Runnable that dismisses the current toast through ToastProtocol, then removes the given
 * observer from the activity's lifecycle.
 */
package com.renvozo.webview.protocol

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver

class ToastDismissTask(private val toastProtocol: ToastProtocol, private val activity: FragmentActivity, private val observer: LifecycleObserver) : Runnable {
    override fun run() {
        ToastProtocol.dismissCurrentToast()
        activity.lifecycle.removeObserver(observer)
    }
}
