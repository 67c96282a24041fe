/*
 * Builds the query for the entrance category list of one group. It adds platform and business
 * flags from AppContextHolder, passes the map through the purchased-product helper, and includes
 * whatever default selection the query carries.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import billing.model.EntranceCategoryListReqData

class EntranceCategoryListRequest(
    val query: EntranceCategoryListReqData
) : SubRequest("/v2/entrance/entrance_category_list_by_group.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(8)
        with(query) {
            base["category_group_code"] = categoryGroupCode
            base["app_id"] = appId.toString()
            base["client_business_trace_id"] = traceId
            // Both flags follow isOverseas. Overseas gives platform "3" and business_flag "1";
            // otherwise they are "1" and "0".
            base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
            base["business_flag"] = if (AppContextHolder.isOverseas) "1" else "0"
            // The helper receives the same map after the required keys are already in place.
            MtSubApiHelper.putPurchasedProductIds(base)
            if (defaultSelectedList.isNotBlank()) {
                base["default_selected_list"] = defaultSelectedList
            }
            if (defaultSelectedTabCode.isNotBlank()) {
                base["default_selected_tab_code"] = defaultSelectedTabCode
            }
            if (defaultSelectedProductId.isNotBlank()) {
                base["default_selected_product_id"] = defaultSelectedProductId
            }
            // A negative selectIndex leaves the key out. 0 is a real index and is sent as "0";
            // blank default-selection strings are also left out.
            if (selectIndex >= 0) {
                base["select_index"] = selectIndex.toString()
            }
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_get_entrance_category_list_by_group"
    }

}
