/*
 * Looks up the title and icon resources for a payment method key. Several spellings of one key
 * share the same resource pair.
 */
package app.cashier

import java.util.Locale

object PaymentMethodRegistry {
    data class MethodResources(val titleResId: Int, val iconResId: Int)

    private val bankCard = MethodResources(2131887662, 2131231141)
    private val tinkoffPay = MethodResources(2131887665, 2131231145)
    private val yooMoney = MethodResources(2131887666, 2131231146)
    private val sberPay = MethodResources(2131887663, 2131231143)
    private val sbp = MethodResources(2131887664, 2131231144)

    val methodResources: Map<String, MethodResources> = mapOf(
        "BANK_CARD" to bankCard,
        "BANKCARD" to bankCard,
        "TINKOFF_PAY" to tinkoffPay,
        "TINKOFFPAY" to tinkoffPay,
        "YOOMONEY" to yooMoney,
        "YOO_MONEY" to yooMoney,
        "SBER_PAY" to sberPay,
        "SBERPAY" to sberPay,
        "SBP" to sbp
    )

    /**
     * Example: " tinkoff-pay" becomes "TINKOFF_PAY", which matches a key in methodResources.
     */
    fun normalizeKey(key: String): String {
        return key.trim().replace('-', '_').replace(' ', '_').uppercase(Locale.US)
    }
}
