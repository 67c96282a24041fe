/*
 * Runs on the main thread once the backend returns a pay page link: it asks the checkout launcher
 * to open that link, and if the launcher reports success it closes the dialog and reports
 * onPayStart, otherwise it fails the dialog with code 6.
 */
package app.cashier

import com.renvozo.iab.googlepay.internal.dukpay.DukpayCheckoutLauncher

// 校验支付页面可达性
internal class AvailabilityCheck(
    private val dialog: CashierDialogFragment,
    private val responseJson: String,
) : () -> Unit {
    override fun invoke() {
        val activity = dialog.requireActivity()
        if (DukpayCheckoutLauncher.launch(activity, responseJson)) {
            dismissSuccessIfNeeded(dialog)
        } else {
            // 页面不可达
            dialog.finishWithFailure(
                6,
                "Dukpay checkout page unavailable",
            )
        }
    }

    // 成功后关闭
    private fun dismissSuccessIfNeeded(dialog: CashierDialogFragment) {
        // Shares resultSent with finishWithFailure, so only the first of the two ever reports.
        if (dialog.resultSent) {
            return
        }
        dialog.resultSent = true
        val callback = PendingRequests.take(dialog.callbackId) ?: dialog.callback
        dialog.dismissAllowingStateLoss()
        callback?.onPayStart()
    }
}
