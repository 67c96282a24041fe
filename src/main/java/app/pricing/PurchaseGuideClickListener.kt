/*
 * Handles a guide dialog button click by first passing it to VipSubPayApiHelper, with true as the
 * first flag only for requestCode 3 or 4. It then records the button in the shared params map and
 * logs the resume-guide click event.
 */
package app.pricing

import android.content.DialogInterface
import app.analytics.SubStatistics
import com.renvozo.library.mtsubxml.api.SubWindowParams
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import java.util.concurrent.ConcurrentHashMap

class PurchaseGuideClickListener(
        private val guideType : Int,
        private val config: SubWindowParams,
        private val params: ConcurrentHashMap<String, String>): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        config.let {
            val toPurchase : Boolean = when (it.requestCode) {
                3 -> true
                4 -> true
                else -> false
            }
            VipSubPayApiHelper.handleButtonClick(toPurchase, false, it.windowConfig, it.activity, it.listener)
        }

        // This mutates the map passed in by the caller.
        params["btn_name"] = when (guideType) {
            3, 4 -> "yes"
            else -> "no"
        }

        SubStatistics.onEvent("vip_purchase_resume_guide_click", customParams = params)
    }

}
