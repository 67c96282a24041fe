/*
 * Builds the parameters for the entrance popup config query. It takes app id, entrance code,
 * product id and popup key from the request data, and platform and business flag from the overseas
 * setting.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.PopupConfigReqData
import appcontext.AppContextHolder

internal class EntrancePopupConfigRequest(
    private val request: PopupConfigReqData,
) : SubRequest("/v2/entrance/popup_config.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>()
        // The app id here comes from the request data, not from AppContextHolder.
        params["app_id"] = request.app_id
        // platform and business_flag both follow isOverseas: 3 and 1 overseas, 1 and 0 otherwise.
        params["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
        params["entrance_biz_code"] = request.entrance_biz_code
        params["business_flag"] = if (!AppContextHolder.isOverseas) "0" else "1"
        // Values are put even when null, so null entries can reach the map.
        params["product_id"] = request.productId
        params["popup_key"] = request.popup_key
        return params
    }

    override fun getEventName(): String = "mtsub_entrance_popup_config"
}
