/*
 * Requests entrance category configurations for one category group. The group code, app ID and
 * trace ID are always sent.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.EntranceCategoryConfigReqData

class EntranceCategoryConfigRequest(private val request: EntranceCategoryConfigReqData) :
    SubRequest("/v2/entrance/entrance_category_config_list_by_group.json") {

    override fun buildParams(): Map<String, String> {
        val params = HashMap<String, String>(8)
        params["category_group_code"] = request.categoryGroupCode
        params["app_id"] = request.appId
        params["client_business_trace_id"] = request.traceId
        // isNotBlank rejects both empty and whitespace-only values, so either kind leaves
        // default_selected_list out.
        if (request.defaultSelectedList.isNotBlank()) {
            params["default_selected_list"] = request.defaultSelectedList
        }
        return params
    }

    override fun getEventName(): String =
        "mtsub_entrance_category_config_list_by_group"
}
