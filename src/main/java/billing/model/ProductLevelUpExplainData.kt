/*
 * Holds the display text for upgrading from a lower to a higher VIP tier, mapping snake_case JSON
 * keys to camelCase properties. Every field has a default, so the Kotlin constructor accepts any
 * subset of arguments.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Duration defaults cascade: given only lowVipDuration = 3, highVipDuration becomes 3 and
 * upVipDuration then copies it as 3, while explainList stays null when omitted.
 */
data class ProductLevelUpExplainData(
    @SerializedName("title") val title: String = "",
    @SerializedName("low_vip_name") val lowVipName: String = "",
    @SerializedName("low_vip_duration") val lowVipDuration: Number = 0,
    @SerializedName("low_vip_expire") val lowVipExpire: String = "",
    @SerializedName("low_vip_desc") val lowVipDesc: String = "",
    @SerializedName("high_vip_name") val highVipName: String = "",
    @SerializedName("high_vip_duration") val highVipDuration: Number = lowVipDuration,
    @SerializedName("high_vip_desc") val highVipDesc: String = "",
    @SerializedName("period") val period: String = "",
    @SerializedName("up_vip_desc") val upVipDesc: String = "",
    @SerializedName("up_vip_duration") val upVipDuration: Number = highVipDuration,
    @SerializedName("up_vip_period") val upVipPeriod: String = "",
    @SerializedName("count_rule_desc") val countRuleDesc: String = "",
    @SerializedName("explain_title") val explainTitle: String = "",
    @SerializedName("explain_list") val explainList: List<String>? = null
)
