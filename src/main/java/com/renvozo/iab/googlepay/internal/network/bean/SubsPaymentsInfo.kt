package com.renvozo.iab.googlepay.internal.network.bean

import com.google.gson.annotations.SerializedName

/** Server answer to a notified subscription purchase. */
class SubsPaymentsInfo {
    @SerializedName("out_pay_id")
    var out_pay_id: String? = null

    override fun toString(): String = "SubsPaymentsInfo(out_pay_id=$out_pay_id)"
}
