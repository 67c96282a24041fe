/*
 * Handles a guide dialog button click in the reverse order of PurchaseGuideClickListener: it logs
 * first and calls VipSubPayApiHelper afterwards. Its button label is also inverted, giving no for
 * guideType 3 or 4 and yes otherwise.
 */
package app.pricing

import android.content.DialogInterface
import app.analytics.SubStatistics
import com.renvozo.library.mtsubxml.api.SubWindowParams
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import java.util.concurrent.ConcurrentHashMap

class ResumeGuideClickListener(
        private val guideType : Int,
        private val config : SubWindowParams,
        private val params: ConcurrentHashMap<String, String>): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        params["btn_name"] = when (guideType) {
            3, 4 -> "no"
            else -> "yes"
        }
        SubStatistics.onEvent("vip_purchase_resume_guide_click", customParams = params)

        config.let {
            // isResume and toPurchase are always opposite: requestCode 3 or 4 passes false then
            // true, and any other code passes true then false.
            val isResume : Boolean = when (it.requestCode) {
                3 -> false
                4 -> false
                else -> true
            }
            val toPurchase : Boolean = when (it.requestCode) {
                3 -> true
                4 -> true
                else -> false
            }
            VipSubPayApiHelper.handleButtonClick(isResume, toPurchase, it.windowConfig, it.activity, it.listener)
        }
    }
}
