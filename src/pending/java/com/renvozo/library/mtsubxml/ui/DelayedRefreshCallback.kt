package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.RequestCallback
import java.lang.ref.WeakReference
import billing.model.VipInfoByEntranceData

class DelayedRefreshCallback(private val activity: VipSubNonmemberActivity) : RequestCallback<VipInfoByEntranceData> {
    /** VIP 信息需要刷新时，延迟 1 秒投递 FinishNonmemberTask */
    override fun onSuccess(request: VipInfoByEntranceData) {
        if (request.vipInfo.shouldRefresh()) {
            // The weak reference keeps the pending task from holding the activity during the
            // one-second delay; without a binding or handler, nothing is posted.
            val activityRef = WeakReference<VipSubNonmemberActivity?>(activity)
            activity.binding?.handler?.postDelayed(FinishNonmemberTask(activityRef), 1000)
        }
    }
}
