package com.renvozo.iab.googlepay.internal.util

import com.google.gson.Gson

/**
 * Gson of the payment SDK. fromJson gives null for empty or malformed text instead of throwing.
 */
object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun <T> fromJson(clz: Class<T>, json: String?): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clz)
        } catch (e: RuntimeException) {
            LogUtils.e(e.toString())
            null
        }
    }
}
