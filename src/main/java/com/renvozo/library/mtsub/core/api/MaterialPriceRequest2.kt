/*
 * Turns an app id and a MaterialReqData into the parameters of the material price request; the id
 * list and the preview mode are always sent, while the four version and device fields are sent
 * only when set.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.MaterialReqData
import java.util.HashMap

class MaterialPriceRequest2(
    private val appId: String,
    private val materialParams: MaterialReqData
) : SubRequest("/v1/meidou/material/price.json") {
    override fun getEventName(): String {
        return "mtsub_md_material_price"
    }

    override fun buildParams(): MutableMap<String, String?> {
        return HashMap<String, String?>(8).apply {
            this["app_id"] = appId
            // Ids are joined without spaces, so [12, 34] becomes "12,34"; an empty list still
            // sends the key, with an empty value.
            this["material_ids"] = materialParams.materialIds.joinToString(",")
            this["biz_client_id"] = materialParams.bizClientId
            this["biz_preview_mode"] = materialParams.bizPreviewMode.toString()
            // An empty string leaves the key out entirely instead of sending an empty value.
            if (materialParams.bizVersionName.isNotEmpty()) {
                this["biz_version"] = materialParams.bizVersionName
            }
            if (materialParams.bizComponentVersion.isNotEmpty()) {
                this["biz_component_version"] = materialParams.bizComponentVersion
            }
            if (materialParams.bizClientOs.isNotEmpty()) {
                this["biz_client_os"] = materialParams.bizClientOs
            }
            if (materialParams.bizClientModel.isNotEmpty()) {
                this["biz_client_model"] = materialParams.bizClientModel
            }
        }
    }

}
