package com.renvozo.library.mtsubxml.widget

import android.app.AlertDialog
import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.TextView
import utils.DialogHelper

/**
 * A themed tip dialog with a title, a message and one button.
 */
object TipDialog {

    class Builder(private val context: Context) {
        var cancelable: Boolean = true
        var canceledOnTouchOutside: Boolean = true
        var title: String? = null
        var message: String? = null
        /** The message size in sp; 0 keeps the theme's size. */
        var messageTextSize: Int = 0
        var buttonText: String? = null
        var buttonClickListener: DialogHelper.DialogActionCallback? = null

        /** Builds the dialog in [themeResId] without showing it; the button runs its callback, then closes. */
        fun create(themeResId: Int): AlertDialog {
            val themed = ContextThemeWrapper(context, themeResId)
            val messageView = TextView(themed)
            messageView.text = message
            if (messageTextSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize.toFloat())
            }
            val padding = (24 * themed.resources.displayMetrics.density).toInt()
            messageView.setPadding(padding, padding / 2, padding, 0)
            val listener = buttonClickListener
            val dialog = AlertDialog.Builder(themed)
                .setTitle(title)
                .setView(messageView)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText) { dialogInterface, _ ->
                    listener?.onAction()
                    dialogInterface.dismiss()
                }
                .create()
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            return dialog
        }
    }
}
