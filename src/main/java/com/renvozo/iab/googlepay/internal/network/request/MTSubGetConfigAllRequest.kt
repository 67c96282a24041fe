/*
 * Sends the app ID and etag as form fields to the all-configs endpoint and relays the outcome to
 * the caller. The base class calls createFetchRequestParams, performs the call, then invokes
 * successCallback or failCallback; both overrides here pass straight through to the optional
 * callback.
 */
package com.renvozo.iab.googlepay.internal.network.request

import com.renvozo.library.mtsubxml.api.ApiConstants
import com.renvozo.iab.googlepay.internal.network.bean.ErrorData
import com.renvozo.iab.googlepay.internal.network.request.base.BaseFormUrlEncodedRequest

class MTSubGetConfigAllRequest(private val appId: String, private val etag: String) :
    BaseFormUrlEncodedRequest("${ApiConstants.baseUrl}/v1/app-config/all-configs") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map: MutableMap<String, String> = HashMap(8)
        // org_id is fixed, appId and etag come from the constructor, and scene_biz_codes selects
        // which config scene is requested.
        map["org_id"] = "100"
        map["app_id"] = appId
        map["etag"] = etag
        map["scene_biz_codes"] = "minefen_sdk_config"
        return map
    }

    override fun <T> successCallback(
        request: HashMap<String, String>,
        requestBody: T,
        callback: RequestCallback<T>?,
        data: String
    ) {
        callback?.onCallback(requestBody)
    }

    override fun <T> failCallback(
        request: HashMap<String, String>,
        errorCode: String,
        failInfo: String,
        callback: RequestCallback<T>?
    ) {
        callback?.onFailure(ErrorData(errorCode, failInfo))
    }
}
