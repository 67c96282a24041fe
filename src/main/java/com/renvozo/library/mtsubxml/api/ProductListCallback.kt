/*
 * Builds the same banner list as the product-info reply but delivers only the list, with tab
 * button text null, banner title empty and the front picture URL as the last field.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.MarketingModule
import com.renvozo.library.mtsub.MTSub

class ProductListCallback(@JvmField val callback: RequestCallback<List<VipSubBanner>>) : MTSub.ApiCallback<Any> {
    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: Any) {
        requestBody as MarketingModule
        val list: MutableList<VipSubBanner> = ArrayList()
        // Nulls are dropped, and a missing chain gives an empty list that still goes to onSuccess.
        requestBody.marketingInfo?.vipRightPosition?.materialList?.filterNotNull()?.forEach{ material ->
            var cover = material.coverUrl
            var video = material.fileUrl
            if (material.materialType == 1) {
                cover = material.fileUrl
                video = ""
            }
            list.add(VipSubBanner(material.promoteMaterialId, material.materialType, cover, video,
                material.skipUrl,material.coverUrl,null,"",material.frontPictureUrl))
        }
        callback.onSuccess(list)
        callback.onCancel()
    }

    override fun onFailed2(error: ErrorData2){
        callback.onError(error)
        callback.onCancel()
    }
}
