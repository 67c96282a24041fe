package com.renvozo.iab.googlepay.internal.network

/** A failed call to the payment server, with the server's or HTTP code. */
class ApiException(@JvmField val code: Int, message: String?) : Exception(message) {
    val msg: String?
        get() = message

    override fun toString(): String = "ApiException(code=$code, message=$message)"
}
