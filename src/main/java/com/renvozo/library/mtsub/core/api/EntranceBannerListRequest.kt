/*
 * Builds the query for the entrance banner list of one category group: the group code, app id,
 * trace id and material partition type.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.EntranceBannerListByGroupReqData

class EntranceBannerListRequest(
    val query: EntranceBannerListByGroupReqData
) : SubRequest("/v2/entrance/entrance_banner_list_by_group.json") {

   override fun buildParams(): Map<String, String> {
       val base = HashMap<String, String>(8)
       with(query) {
           base["category_group_code"] = category_group_code
           base["app_id"] = app_id.toString()
           base["client_business_trace_id"] = trace_id
           // Every key is written unconditionally, and the numeric fields are converted with
           // toString, so no key is ever left out.
           base["material_partition_type"] = materialPartitionType.toString()
       }
       return base
   }

    override fun getEventName(): String {
        return "mtsub_get_entrance_banner_list_by_group"
    }

}
