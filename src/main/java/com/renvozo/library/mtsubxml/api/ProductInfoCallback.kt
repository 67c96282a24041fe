/*
 * Turns a marketing-module reply into a banner list and title icon URL for a RequestCallback,
 * following onSuccess or onError with onCancel.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.MarketingModule
import com.renvozo.library.mtsub.MTSub

class ProductInfoCallback (@JvmField val callback: RequestCallback<VipSubApiHelper.VipSubBannerResult>) : MTSub.ApiCallback<Any> {
    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: Any){
        (requestBody as MarketingModule).let { info ->
            val list: MutableList<VipSubBanner> = ArrayList()
            // Null entries are skipped, and a missing info, position or list yields an empty
            // banner list, not an error.
            info.marketingInfo?.vipRightPosition?.materialList?.filterNotNull()?.forEach{ material ->
                var cover = material.coverUrl
                var video = material.fileUrl
                // For type 1 the file URL becomes the cover and the video is empty: coverUrl "a",
                // fileUrl "b" gives cover "b", video ""; other types keep cover "a", video "b".
                if (material.materialType == 1) {
                    cover = material.fileUrl
                    video = ""
                }
                list.add(VipSubBanner(material.promoteMaterialId, material.materialType, cover, video,
                    material.skipUrl,material.coverUrl,
                    material.tabButtonText,material.bannerTitle,null))
            }
            callback.onSuccess(VipSubApiHelper.VipSubBannerResult((list),info.marketingInfo?.vipRightPosition?.titleIconUrl?:""))
            callback.onCancel()

        }
    }

    override fun onFailed2(error: ErrorData2) {
        callback.onError(error)
        callback.onCancel()
    }
}
