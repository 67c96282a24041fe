package androidx.core.view

/**
 * Shared parameters of the product queries of the subscription API: the pay channels the client
 * supports, whether the query comes from the Google channel, and the kind of product query.
 */
object Y_2 {
    @JvmStatic
    @JvmOverloads
    fun d(params: MutableMap<String, in String>, isGoogle: Boolean, supportedPayChannel: Any? = null) {
        params["is_google_channel"] = if (isGoogle) "1" else "0"
        val channel = supportedPayChannel?.toString().orEmpty()
        if (channel.isNotBlank()) params["client_supported_pay_channel"] = channel
    }

    @JvmStatic
    @JvmOverloads
    fun e(params: MutableMap<String, in String>, isGoogle: Boolean, supportedPayChannel: Any? = null, queryType: Int = 0) {
        d(params, isGoogle, supportedPayChannel)
        if (queryType != 0) params["product_query_type"] = queryType.toString()
    }
}

/** The same as Y_2.d, for callers that use it on the parameter map. */
fun MutableMap<String, in String>.d(isGoogle: Boolean = false, supportedPayChannel: Any? = null) =
    Y_2.d(this, isGoogle, supportedPayChannel)
