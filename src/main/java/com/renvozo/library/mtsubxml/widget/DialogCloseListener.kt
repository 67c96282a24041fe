package com.renvozo.library.mtsubxml.widget

import android.content.DialogInterface

/** A dialog button, or cancel handler, that only closes its dialog. */
class DialogCloseListener : DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    override fun onCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
