package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Chained defaults apply only when built from Kotlin. Every parameter has a default, so Gson uses
 * the no-arg constructor and sets only the keys present; a missing high_vip_duration stays 0
 * rather than copying low_vip_duration.
 */
data class ProductLevelUpExplainData(
    @SerializedName("title") val title: String = "",
    @SerializedName("low_vip_name") val low_vip_name: String = "",
    @SerializedName("low_vip_duration") val low_vip_duration: Number = 0,
    @SerializedName("low_vip_expire") val low_vip_expire: String = "",
    @SerializedName("low_vip_desc") val low_vip_desc: String = "",
    @SerializedName("high_vip_name") val high_vip_name: String = "",
    @SerializedName("high_vip_duration") val high_vip_duration: Number = low_vip_duration,
    @SerializedName("high_vip_desc") val high_vip_desc: String = "",
    @SerializedName("period") val period: String = "",
    @SerializedName("up_vip_desc") val up_vip_desc: String = "",
    @SerializedName("up_vip_duration") val up_vip_duration: Number = high_vip_duration,
    @SerializedName("up_vip_period") val up_vip_period: String = "",
    @SerializedName("count_rule_desc") val count_rule_desc: String = "",
    @SerializedName("explain_title") val explain_title: String = "",
    @SerializedName("explain_list") val explain_list: List<String>? = null
)
