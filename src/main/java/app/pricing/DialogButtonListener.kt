package app.pricing

import android.content.DialogInterface
import billing.model.CallbackResult
import billing.model.PayResultListener
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.MTSubPayWindowKt

/**
 * The confirm button of the dialog shown after a purchase went through: the caller's confirm runs
 * first, then the window callback hears the handled result for the product, when there is one.
 */
class DialogButtonListener(
    private val callback: MTSubPayWindowKt.PayCallback?,
    private val product: ProductListData.ListData,
    private val buttonClick: SubscribeDialogs.ButtonClickCallback,
    private val payResult: PayResultListener?,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        buttonClick.onConfirm()
        if (payResult != null) {
            val result = CallbackResult(true, false)
            result.request = payResult
            callback?.onPayResultHandled(result, product)
        }
    }
}
