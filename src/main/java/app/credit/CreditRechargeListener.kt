/*
 * Reacts to the recharge half window's callbacks by logging each one under the tag
 * CreditRechargeDemo; closing shows a success toast and an error shows a failure toast.
 */
package app.credit

import android.util.Log
import billing.model.ErrorData2
import com.lormeren.video.utils.XToast
import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment

class CreditRechargeListener : RechargeHalfWindowFragment.Callback2 {
    override fun onViewReady() {
        Log.d("CreditRechargeDemo", "credit recharge dialog opened")
    }

    override fun onClose() {
        Log.d("CreditRechargeDemo", "credit recharge succeeded")
        XToast.success("credit 充值成功")
    }

    /**
     * The error is logged at warning level through errorData's string form.
     */
    override fun onError(errorData: ErrorData2) {
        Log.w("CreditRechargeDemo", "credit recharge failed: $errorData")
        XToast.error("credit 充值失败")
    }

    override fun onDestroyed() {
        Log.d("CreditRechargeDemo", "credit recharge dialog closed")
    }
}
