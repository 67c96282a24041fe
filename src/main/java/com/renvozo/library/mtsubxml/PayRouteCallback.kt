/*
 * Routes a VIP info result into the window once, and on error queries the VIP info again with
 * route code -1, recursion on and the same handled flag.
 */
package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import billing.model.ErrorData2
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 支付路由回调：请求失败后重新发起会员信息查询。
 * 使用 [handled] 保证成功结果只处理一次。
 */
class PayRouteCallback(
    val handled: AtomicBoolean,
    val activity: FragmentActivity,
    val config: MTSubWindowConfigForServe,
    val retryCallback: VipPurchaseListener?
) : RequestCallback<VipInfoByEntranceData> {

    override fun onSuccess(request: VipInfoByEntranceData) {
        // getAndSet lets only the first success claim the flag; this class's onError leaves it
        // unset, so the repeated query can still succeed.
        if (handled.getAndSet(true)) return
        MTSubXmlWindowRouter.routeWithVipInfoAndTabs(activity, config, request, true, -1, retryCallback)
    }

    override fun onError(error: ErrorData2) {
        super.onError(error)
        MTSubXmlWindowRouter.queryVipInfo(
            -1, activity, retryCallback, config, handled, true
        )
    }
}
