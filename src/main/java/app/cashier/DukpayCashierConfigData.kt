/*
 * Maps the cashier configuration from JSON and derives the pay channels the cashier offers.
 * orderedPayChannels merges the cleaned payment lists into one order. resolveDefaultPayChannel and
 * getMarketingTip read from that result and from the tip fields, and both return an empty string
 * rather than null.
 */
package app.cashier

import com.google.gson.annotations.SerializedName

data class DukpayCashierConfigData(
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("symbol")
    val symbol: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName(value = "free_trail_description", alternate = ["free_trial_description"])
    val freeTrialDescription: String? = null,
    @SerializedName("payment")
    val payment: List<String>? = null,
    @SerializedName("payment_show")
    val paymentShow: List<String>? = null,
    @SerializedName("default_pay_channel")
    val defaultPayChannel: String? = null,
    @SerializedName("alipay_marketing_tip")
    val alipayMarketingTip: String? = null,
    @SerializedName("weixin_marketing_tip")
    val weixinMarketingTip: String? = null,
    @SerializedName("huabei_marketing_tip")
    val huabeiMarketingTip: String? = null,
    @SerializedName("payment_method_list")
    val paymentMethodList: List<String>? = null
) {
    /**
     * Display order comes from paymentShow, and channels it omits are added after. Example: show
     * [weixin, alipay], payment [alipay, huabei, weixin] gives [weixin, alipay, huabei].
     * paymentMethodList, when non-empty, replaces payment.
     */
    fun orderedPayChannels(): List<String> {
        val show = normalizeList(paymentShow)
        val payment = normalizeList(payment)
        val methodList = normalizeList(paymentMethodList)
        val effectivePayment = when {
            methodList.isNotEmpty() -> methodList
            // A lone "dukpay" entry is not a real channel list, so when paymentShow has entries it
            // is used by itself.
            payment.size == 1 && payment.first() == "dukpay" && show.isNotEmpty() -> emptyList()
            else -> payment
        }
        // If either list is empty, the other is returned unfiltered.
        if (effectivePayment.isEmpty()) return show
        if (show.isEmpty()) return effectivePayment
        val paymentSet = effectivePayment.toSet()
        val orderedShow = show.filter { paymentSet.contains(it) }
        val remaining = effectivePayment.filterNot { orderedShow.contains(it) }
        return orderedShow + remaining
    }

    /**
     * Example: if the default is "huabei" but it is absent from [weixin, alipay], the result is
     * "weixin". If there are no channels at all, the result is "".
     */
    fun resolveDefaultPayChannel(): String {
        val ordered = orderedPayChannels()
        val preferred = defaultPayChannel.orEmpty()
        return ordered.firstOrNull { it == preferred }
            ?: ordered.firstOrNull()
            ?: ""
    }

    /**
     * Only alipay, weixin and huabei have tips. Any other method, or a missing tip, yields "".
     */
    fun getMarketingTip(method: String): String {
        return when (method) {
            "alipay" -> alipayMarketingTip
            "weixin" -> weixinMarketingTip
            "huabei" -> huabeiMarketingTip
            else -> null
        }.orEmpty()
    }

    fun normalizedPaymentShow(): List<String> = normalizeList(paymentShow)

    companion object {
        // Trims entries, drops blank ones and removes repeats, keeping the first occurrence. Null
        // gives an empty list. Example: [" alipay", "alipay", ""] becomes [alipay].
        @JvmStatic
        fun normalizeList(list: List<String>?): List<String> {
            return list.orEmpty()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
        }
    }
}
