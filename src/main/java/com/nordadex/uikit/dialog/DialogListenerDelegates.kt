package com.nordadex.uikit.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

// The listeners a NoLeakDialog hands to the platform Dialog. The platform keeps them in messages
// that may outlive the dialog; these hold the caller's listener only weakly, so it is not kept
// alive by them.

class OnCancelListenerDelegate(listener: DialogInterface.OnCancelListener) : DialogInterface.OnCancelListener {
    private val listener = WeakReference(listener)

    override fun onCancel(dialog: DialogInterface) {
        listener.get()?.onCancel(dialog)
    }
}

class OnDismissListenerDelegate(listener: DialogInterface.OnDismissListener) : DialogInterface.OnDismissListener {
    private val listener = WeakReference(listener)

    override fun onDismiss(dialog: DialogInterface) {
        listener.get()?.onDismiss(dialog)
    }
}

class OnShowListenerDelegate(listener: DialogInterface.OnShowListener) : DialogInterface.OnShowListener {
    private val listener = WeakReference(listener)

    override fun onShow(dialog: DialogInterface) {
        listener.get()?.onShow(dialog)
    }
}
