/*
 * Builds the cashier dialog with the config serialized to JSON and shows it on the activity under
 * a fixed tag; if the activity is finishing or destroyed, or building or showing throws, the
 * callback gets onFailed instead.
 */
package app.cashier

import androidx.fragment.app.FragmentActivity
import com.renvozo.iab.googlepay.internal.R
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import com.renvozo.mtgplaysub.flow.PayEventListener

// 创建并显示收银台弹窗
internal class ShowDialogTask(
    private val activity: FragmentActivity,
    private val callback: PayEventListener,
    launcher: DukpayPayCallback,
    private val content: String,
    private val traceId: String,
    private val config: DukpayCashierConfigData,
    private val cashierMode: Int,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) {
            callback.onFailed("Activity is not available")
            return
        }
        try {
            val json = GsonUtils.getGson().toJson(config)
            // A theme id of 0 means no theme was configured, so the default cashier theme is used.
            val cashierTheme = CashierThemeConfig.themeResId.takeIf { it != 0 }
                ?: R.style.Theme_MTGPaySub_Dukpay_Cashier
            CashierDialogFragment.Factory.newInstance(
                content,
                traceId,
                json,
                cashierMode,
                cashierTheme,
                callback,
            ).show(activity.supportFragmentManager, "DukpayCashierDialog")
        } catch (throwable: Throwable) {
            callback.onFailed(throwable.message ?: "Dukpay cashier show failed")
        }
    }
}
