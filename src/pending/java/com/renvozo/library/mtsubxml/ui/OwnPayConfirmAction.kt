/*
 * Turns the user's answer to an own-pay confirmation prompt into the matching flow, reading the
 * shared handled flag and the dialog's presenter to decide between starting an own-pay check or
 * selecting the platform directly.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.ProductListData
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import kotlin.jvm.internal.Ref

/**
 * 自有支付确认结果回调。
 *
 * - 确认且 [handled] 为 false：通知所选商品与透传数据，显示 loading 并等待自有支付结果，结束后执行 [ProductSelectAction]
 * - 确认且 [handled] 为 true：直接进入自有支付选择流程
 * - 取消：以 null 回调 [callback]
 */
class OwnPayConfirmAction(
    private val handled: Ref.BooleanRef,
    private val presenterHolder: VipSubDialogFragment,
    private val product: ProductListData.ListData,
    private val platform: OwnPayPlatform,
    private val activity: FragmentActivity,
    private val callback: (Product?) -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(userConfirmed: Boolean) {
        // The presenter is read once and every later presenter step uses a safe call, so with no
        // presenter the listener is still notified and loading is shown, but no check or query
        // starts.
        val p = presenterHolder.presenter
        if (userConfirmed) {
            if (!handled.element) {
                // Handed to awaitOwnPayResult so product selection runs only after the own-pay
                // result comes back.
                val onComplete = ProductSelectAction(presenterHolder, product, activity, platform, callback)
                presenterHolder.payListener?.onProductChosen(product)
                presenterHolder.payListener?.onOwnPayStart(
                    presenterHolder.config.pointArgs.transferData,
                    OwnPayStartCallback()
                )
                presenterHolder.pendingRequest?.cancel()
                presenterHolder.showLoading(1000L)
                p?.ownPayInProgress = true
                p?.startOwnPayCheck(true, platform, true)
                p?.awaitOwnPayResult(onComplete)
                p?.startOwnPayQuery()
                // Returning here keeps this path from also calling doSelectOwnPayPlatform right
                // away.
                return
            }
            // Reached only when the user confirmed and handled.element is already true.
            presenterHolder.doSelectOwnPayPlatform(product, activity, platform, callback, false)
        } else {
            callback.invoke(null)
        }
    }
}
