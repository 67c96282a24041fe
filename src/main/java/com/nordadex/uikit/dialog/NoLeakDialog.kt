/*
 * Extends Dialog so that each cancel, dismiss and show listener is kept as given for the getters,
 * while the base Dialog receives it wrapped in a delegate object. Passing null clears both the
 * stored listener and the one registered on the base class.
 */
package com.nordadex.uikit.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

class NoLeakDialog : Dialog {

    private var onCancelListener: DialogInterface.OnCancelListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var onShowListener: DialogInterface.OnShowListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Returns the unwrapped listener last passed in, not the delegate registered with the base
     * Dialog.
     */
    fun getOnCancelListener(): DialogInterface.OnCancelListener? {
        return onCancelListener
    }

    fun getOnDismissListener(): DialogInterface.OnDismissListener? {
        return onDismissListener
    }

    fun getOnShowListener(): DialogInterface.OnShowListener? {
        return onShowListener
    }


    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        onCancelListener = listener
        // Null is forwarded as is, since a delegate is built only around a non-null listener.
        if (listener != null) {
            super.setOnCancelListener(OnCancelListenerDelegate(listener))
        } else {
            super.setOnCancelListener(null)
        }
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
        if (listener != null) {
            super.setOnDismissListener(OnDismissListenerDelegate(listener))
        } else {
            super.setOnDismissListener(null)
        }
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        onShowListener = listener
        if (listener != null) {
            super.setOnShowListener(OnShowListenerDelegate(listener))
        } else {
            super.setOnShowListener(null)
        }
    }

}
