/*
 * A Gson DTO whose fields all default to null, so absent JSON keys stay null.
 */
package com.lormeren.video.business.subscription

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscriptionFunctionConfig(
    @SerializedName("new_code") val newCode: String? = null,
    @SerializedName("count_way") val countWay: Int? = null,
    @SerializedName("duration_unit") val durationUnit: Double? = null
)
