/*
 * Routes a VIP info result with the given route code and recursive flag, or on failure closes the
 * loading dialog, logs, reports the load failure and shows a long toast. Success and error share
 * the handled flag, so whichever arrives first is acted on and every later result is dropped.
 */
package com.renvozo.library.mtsubxml

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 支付路由回调，承载路由请求状态；失败时关闭加载弹窗并提示。
 * 使用 [handled] 保证只处理一次结果。
 */
class PayRouteLoadingCallback(
    val routeCode: Int,
    val activity: FragmentActivity,
    val retryCallback: VipPurchaseListener?,
    val config: MTSubWindowConfigForServe,
    val handled: AtomicBoolean,
    val recursive: Boolean
) : RequestCallback<VipInfoByEntranceData> {

    override fun onSuccess(request: VipInfoByEntranceData) {
        if (handled.getAndSet(true)) return
        MTSubXmlWindowRouter.routeWithVipInfoAndTabs(
            activity, config, request, recursive, routeCode, retryCallback
        )
    }

    override fun onError(error: ErrorData2) {
        super.onError(error)
        // Unlike on success, the flag is claimed only after super.onError has run, so the default
        // handler runs even for a late error.
        if (handled.getAndSet(true)) return
        // 请求失败时先关闭加载弹窗，再回调业务侧失败
        val fa = activity
        // The dialog is looked up first by its tag in this activity's FragmentManager, then
        // through VipSubLoadingDialog.sInstance.
        val existingFa = fa.supportFragmentManager
            .findFragmentByTag("VipSubLoadingDialog")
            as? VipSubLoadingDialog
        if (existingFa != null) {
            Logger2.i("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state.
            existingFa.dismissAllowingStateLoss()
        } else {
            val inst = VipSubLoadingDialog.sInstance
            if (inst != null) {
                Logger2.i("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                inst.dismissAllowingStateLoss()
            } else {
                Logger2.i("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
        Logger2.i("showMineFenPage", error.message)
        config.vipWindowCallback?.onLoadFailed()
        Toast.makeText(
            AppContextHolder.context,
            R.string.subscribe_text6,
            Toast.LENGTH_LONG
        ).show()
    }
}
