package com.renvozo.iab.googlepay.internal.network.bean

import com.google.gson.annotations.SerializedName

/** Purchase tokens of the subscriptions the server still counts as valid. */
class SubsHistoryValidatorInfo {
    @SerializedName("valid_subs_token")
    var validSubsToken: List<String>? = null

    override fun toString(): String = "SubsHistoryValidatorInfo(validSubsToken=$validSubsToken)"
}
