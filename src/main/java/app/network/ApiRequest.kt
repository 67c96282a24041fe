package app.network

import android.content.Context
import api.ApiCallback

/**
 * One call to the payment server: the form parameters to post, the callback told of the answer,
 * and extra request headers (none when null).
 */
class ApiRequest(
    val context: Context,
    val callback: ApiCallback<*>,
    val params: Map<String, String>,
    val showLoading: Boolean,
    val headers: Map<String, String>?,
)
