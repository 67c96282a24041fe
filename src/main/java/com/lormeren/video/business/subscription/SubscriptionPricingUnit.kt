/*
 * Gson parses the pricing unit from "times" or "seconds".
 */
package com.lormeren.video.business.subscription

import com.google.gson.annotations.SerializedName

enum class SubscriptionPricingUnit {
    @SerializedName("times")
    TIMES,

    @SerializedName("seconds")
    SECONDS
}
