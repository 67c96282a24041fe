package com.lormeren.video.business.subscription

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** 订阅功能配置 DTO。 */
@Keep
data class SubscriptionFunction(
    @SerializedName("base_code") val baseCode: String,
    @SerializedName("function_code") val functionCode: String = baseCode,
    @SerializedName("pricing_unit") val pricingUnit: SubscriptionPricingUnit = SubscriptionPricingUnit.TIMES,
    @SerializedName("duration_unit") val durationUnit: Double = 1.0,
    @SerializedName("biz") val biz: String? = null
) {
    /** 按次计费时以基础功能码统计额度，否则以功能码统计。 */
    val quotaKey: String get() = if (pricingUnit == SubscriptionPricingUnit.TIMES) baseCode else functionCode
}
