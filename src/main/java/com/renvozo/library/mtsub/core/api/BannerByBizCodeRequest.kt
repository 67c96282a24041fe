/*
 * Sends an entrance biz code and a material partition type for the banner lookup. Both values are
 * copied as given, with no blank checks.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.GetBannerDataReqData

class BannerByBizCodeRequest(val query: GetBannerDataReqData) :
    SubRequest("/v2/entrance/banner_by_biz_code.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(4)
        base["entrance_biz_code"] = query.entranceBizCode
        base["material_partition_type"] = query.materialPartitionType
        return base
    }

    override fun getEventName(): String {
        return "mtsub_banner_by_biz_code"
    }
}
