package com.renvozo.iab.googlepay.internal.network.bean

import com.google.gson.annotations.SerializedName

/** Server answer to a created or notified one-time purchase. */
class PaymentParamsInfo {
    @SerializedName("out_pay_id")
    var out_pay_id: String? = null

    @SerializedName("pay_id")
    var pay_id: String? = null

    override fun toString(): String = "PaymentParamsInfo(out_pay_id=$out_pay_id, pay_id=$pay_id)"
}
