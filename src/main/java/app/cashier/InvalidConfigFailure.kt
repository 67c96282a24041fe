/*
 * Reports a fixed invalid-config failure message to the given payment callback.
 */
package app.cashier

import com.renvozo.iab.googlepay.PayCallback as PaymentCallback

// 配置无效时回调失败
internal class InvalidConfigFailure : (PaymentCallback) -> Unit {
    override fun invoke(callback: PaymentCallback) {
        callback.onFailed("Dukpay cashier config is invalid")
    }
}
