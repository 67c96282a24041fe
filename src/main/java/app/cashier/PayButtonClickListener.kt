/*
 * Handles the pay button for CashierDialogFragment. Clicks after a result was sent are ignored.
 * Modes 1 and 2 need a selected method and fail with code 3 without one. The button is then dimmed
 * and disabled, and the request for the current mode is sent with a CashierCallback bound to the
 * fragment.
 */
package app.cashier

import android.view.View

import app.network.ApiRequest

internal class PayButtonClickListener(val fragment: CashierDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Stops a second payment from starting once the dialog has reported a result.
        if (fragment.resultSent) return
        val isDukpay = fragment.mode == 1 || fragment.mode == 2
        val method = if (isDukpay) fragment.selectedMethod else null
        val resolved = method ?: ""
        // Blank counts as missing here, so a method of "  " also fails. Other modes pass ""
        // because they send no method.
        if (isDukpay && resolved.isBlank()) {
            fragment.finishWithFailure(3, "Dukpay payment method is empty")
            return
        }
        // Disabling before the request goes out keeps repeated taps from sending duplicates.
        fragment.confirmButton?.isEnabled = false
        fragment.confirmButton?.alpha = 0.5f
        val callback = CashierCallback(fragment)
        val context = fragment.requireContext()
        // Mode 1 sends the chosen method to pay.json, and mode 2 sends it to agreement.json. Every
        // other mode sends only content and trace id to pay.json.
        when (fragment.mode) {
            1 -> {
                val request = DukpayPaymentMethodRequest(fragment.content, fragment.traceId, resolved)
                val params = request.generateParams(context)
                val httpRequest = ApiRequest(context, callback, params, false, null)
                request.call(
                    httpRequest,
                    "payment/cashier/pay.json",
                    com.google.gson.JsonObject::class.java
                )
            }

            2 -> {
                val request = AgreementRequest(fragment.content, fragment.traceId, resolved)
                val params = request.generateParams(context)
                val httpRequest = ApiRequest(context, callback, params, false, null)
                request.call(
                    httpRequest,
                    "payment/cashier/agreement.json",
                    com.google.gson.JsonObject::class.java
                )
            }

            else -> {
                val request = MwebDukpayRequest(fragment.content, fragment.traceId)
                val params = request.generateParams(context)
                val httpRequest = ApiRequest(context, callback, params, false, null)
                request.call(
                    httpRequest,
                    "payment/cashier/pay.json",
                    com.google.gson.JsonObject::class.java
                )
            }
        }
    }
}
