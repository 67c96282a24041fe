/*
 * Builds the parameters for fetching entrance data by an entrance business code. app_id and
 * entrance_biz_code are always sent, and platform and business_flag come from the global overseas
 * flag in AppContextHolder. Optional fields use their own defaults as the unset marker rather than
 * zero: 1 for the two flags, -1 for closeUserLayer, and empty or blank for strings.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.EntranceProductByBizCodeReqData
import appcontext.AppContextHolder

/**
 * 根据EntranceBizCode获取入口数据
 *
 * @param request EntranceProductByBizCodeReqData
 */
internal class EntranceByBizCodeRequest(
    val request: EntranceProductByBizCodeReqData
) : SubRequest("/v2/entrance/new/entrance_by_biz_code.json") {

    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.appId.toString())
            put("entrance_biz_code", request.entranceBizCode)
            // Overseas sends platform "3" and business_flag "1"; otherwise "1" and "0".
            put(
                "platform",
                if (!AppContextHolder.isOverseas) "1" else "3"
            )
            put(
                "business_flag",
                if (!AppContextHolder.isOverseas) "0" else "1"
            )
            androidx.core.view.Y_2.e(this, false, request.clientSupportedPayChannel, 1)
            // CommonParams.addTo runs before the optional fields, so if it writes any of the same
            // keys, the later put calls here overwrite its values.
            CommonParams.addTo(this)
            // countdownFlag and userLayerFlag are sent only when they differ from 1. For example,
            // countdownFlag 0 yields countdown_flag="0", while 1 yields no key.
            if (request.countdownFlag != 1) {
                put("countdown_flag", request.countdownFlag.toString())
            }
            if (request.userLayerFlag != 1) {
                put("user_layer_flag", request.userLayerFlag.toString())
            }
            if (request.vipGroup.isNotEmpty()) {
                put("vip_group", request.vipGroup)
            }
            if (request.closeUserLayer != -1) {
                put("close_user_layer", request.closeUserLayer.toString())
            }
            if (request.defaultSelectedTabCode.isNotBlank()) {
                put("default_selected_tab_code", request.defaultSelectedTabCode)
            }
            if (request.defaultSelectedProductId.isNotBlank()) {
                put("default_selected_product_id", request.defaultSelectedProductId)
            }
        }
    }

    override fun getEventName(): String {
        return "mtsub_new_entrance_by_biz_code"
    }
}
