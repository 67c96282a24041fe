package com.renvozo.iab.googlepay.internal.network.bean

/** Error answer of the payment SDK's own requests. */
data class ErrorData(val errorCode: String, val message: String?)
