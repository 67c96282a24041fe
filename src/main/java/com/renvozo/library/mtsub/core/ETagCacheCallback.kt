/*
 * Caches the app config from a config request, then hands the response to the wrapped
 * AppConfigCallback. The etag and the config JSON are saved only when the server sends a non-empty
 * etag that is not flagged as unchanged, so an unchanged response keeps the earlier cache.
 */
package com.renvozo.library.mtsub.core

import android.content.Context

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.api.AppConfigRequest
import com.renvozo.library.mtsub.core.gson.GsonUtils

import app.analytics.SubStatistics
import billing.model.ErrorData2 as ErrorData
import billing.model.GetConfigAllData
import app.account.ConfigStorage

class ETagCacheCallback(
    val appId: String,
    val delegate: AppConfigRequest.AppConfigCallback,
    val context: Context
) : MTSub.ApiCallback<Any> {
    override fun isHandled(): Boolean {
        return false
    }

    /**
     * Failures are not cached or tracked; they go straight to the delegate.
     */
    override fun onFailed(error: ErrorData) {
        delegate.onFailure(error)
    }

    override fun onCallback(t: Any) {
        val response = t as GetConfigAllData
        // A response without data is tracked as an exception unless its error code is "304".
        if (response.error_code != "304" && response.data == null) {
            SubStatistics.trackException(
                "1",
                "1",
                hashMapOf("app_id" to appId)
            )
        }
        response.data?.let { body ->
            if ((body).etag.isNotEmpty() && !body.is_etag_not_change) {

                with(context.getSharedPreferences("mtsub_share_pref", 0)) {
                    edit().putString("c_e", ConfigStorage.base64Encode(body.etag))
                        .apply()
                }
                val config = GsonUtils.getGson().toJson(body)
                ConfigStorage.saveConfigAll(context, config)
            }
        }
        // The delegate gets the response in every case, including when data is null.
        delegate.onSuccess(response)
    }
}
