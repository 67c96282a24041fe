package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper

/**
 * Caches the fetched result and passes it to the activity.
 */
class BannerResultCallback(
    private val activity: VipSubMixedMemberActivity,
    private val requestTag: String
) : RequestCallback<VipSubApiHelper.VipSubBannerResult> {

    override fun onSuccess(result: VipSubApiHelper.VipSubBannerResult) {
        activity.apiCache.put(requestTag, result)
        activity.updateSelectedProduct(requestTag, result)
    }
}
