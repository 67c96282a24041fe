/*
 * Handles the result of the redeem prefix request that init may start. On success it saves the
 * current time as Base64 under "g_p_t" and the prefix JSON, and puts the prefix in
 * AppContextHolder; init reads that time back to decide when to fetch again.
 */
package com.renvozo.library.mtsub.core

import android.content.Context

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.gson.GsonUtils

import billing.model.ErrorData2 as ErrorData
import billing.model.GetRedeemPrefixData
import appcontext.AppContextHolder
import app.account.ConfigStorage

class PrefixTimeCallback(val context: Context) : MTSub.ApiCallback<Any> {
    override fun isHandled(): Boolean {
        return false
    }

    /**
     * A failure writes nothing, so the stored time stays old and the next init sends the request
     * again.
     */
    override fun onFailed(error: ErrorData) {

    }

    override fun onCallback(t: Any) {
        val response = t as GetRedeemPrefixData
        val timeStamp = System.currentTimeMillis()
        with(context.getSharedPreferences("mtsub_share_pref", 0)) {
            edit().putString("g_p_t", ConfigStorage.base64Encode(timeStamp.toString()))
                .apply()
        }

        ConfigStorage.saveRedeemPrefix(context, GsonUtils.getGson().toJson(response))
        AppContextHolder.redeemPrefixData = response
    }
}
