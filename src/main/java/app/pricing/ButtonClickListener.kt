package app.pricing

import android.content.DialogInterface

/**
 * Hands a dialog button tap on to a [SubscribeDialogs.ButtonClickCallback] as its confirm.
 */
class ButtonClickListener(private val callback: SubscribeDialogs.ButtonClickCallback) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback.onConfirm()
    }
}
