package com.renvozo.webview.core

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * One entry of the pages' local storage: a value under a key within a scope. [age] is the
 * lifetime in seconds the page asks for (0: no expiry); dates are epoch milliseconds, an
 * [expiredDate] of 0 never expires.
 */
class LocalStorage : UnProguard {
    @SerializedName("scope")
    var scope: String? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("value")
    var value: String = ""

    @SerializedName("age")
    var age: Long = 0

    @SerializedName("updateBy")
    var updateBy: String? = null

    @SerializedName("createdDate")
    var createdDate: Long = System.currentTimeMillis()

    @SerializedName("expiredDate")
    var expiredDate: Long = 0

    @SerializedName("updatedDate")
    var updatedDate: Long = System.currentTimeMillis()
}
