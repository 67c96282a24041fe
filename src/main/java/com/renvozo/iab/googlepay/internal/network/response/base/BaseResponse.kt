package com.renvozo.iab.googlepay.internal.network.response.base

import com.google.gson.annotations.SerializedName

/** Envelope of every payment server answer: code 0 means success and data holds the payload. */
class BaseResponse<T> {
    @SerializedName("code")
    @JvmField
    var code: Int = 0

    @SerializedName("error_code")
    @JvmField
    var errorCode: String? = null

    @SerializedName("message")
    @JvmField
    var message: String? = null

    @SerializedName("request_id")
    @JvmField
    var requestId: String? = null

    @SerializedName("data")
    @JvmField
    var data: T? = null

    override fun toString(): String = "BaseResponse(code=$code, errorCode=$errorCode, message=$message, requestId=$requestId, data=$data)"
}
