/*
 * Builds the parameters for asking the exchange price of each listed material. The app id is
 * passed separately from the material data.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.MaterialReqData

/**
 * 素材可兑换价格
 *
 * @param materialParams 请求参数
 */
internal class MaterialPriceRequest(
    val appId: String,
    val materialParams: MaterialReqData
) : SubRequest("/v1/virtual/currency/material/price.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", appId)
            // Material ids are joined with commas, so ["a","b"] becomes "a,b". An empty list sends
            // an empty string rather than omitting the key.
            put("material_ids", materialParams.materialIds.joinToString(","))
            put("biz_client_id", materialParams.bizClientId)
            put("biz_preview_mode", materialParams.bizPreviewMode.toString())
            // The four version and device fields are optional and skipped when empty. Because this
            // check uses isNotEmpty rather than isNotBlank, a whitespace-only value is still sent.
            if (materialParams.bizVersionName.isNotEmpty()) {
                put("biz_version", materialParams.bizVersionName)
            }
            if (materialParams.bizComponentVersion.isNotEmpty()) {
                put("biz_component_version", materialParams.bizComponentVersion)
            }
            if (materialParams.bizClientOs.isNotEmpty()) {
                put("biz_client_os", materialParams.bizClientOs)
            }
            if (materialParams.bizClientModel.isNotEmpty()) {
                put("biz_client_model", materialParams.bizClientModel)
            }
        }
    }

    override fun getEventName(): String {
        return "mtsub_my_material_price"
    }
}
