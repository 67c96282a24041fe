package app.pricing

import android.content.DialogInterface
import com.renvozo.library.mtsubxml.MTSubPayWindowKt

/**
 * A button of the payment error dialog. The retry button confirms (the caller pays again) and
 * tells the window callback of the retry; the other button cancels and tells it of the cancel.
 */
class ErrorDialogButtonListener(
    private val callback: MTSubPayWindowKt.PayCallback?,
    private val buttonClick: SubscribeDialogs.ButtonClickCallback,
    private val retry: Boolean,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (retry) {
            buttonClick.onConfirm()
            callback?.onPayRetry()
        } else {
            buttonClick.onCancel()
            callback?.onPayCancel()
        }
    }
}
