package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.RequestCallback
import android.app.Activity
import java.lang.ref.WeakReference
import billing.model.VipInfoByEntranceData
import app.subscription2.isFlagged

class DelayedRefreshCallback(private val activity: Activity) : RequestCallback<VipInfoByEntranceData> {
    /** VIP 信息需要刷新时，延迟 1 秒投递 FinishNonmemberTask */
    override fun onSuccess(request: VipInfoByEntranceData) {
        if (request.vipInfo.isFlagged()) {
            // The weak reference keeps the pending task from holding the activity during the
            // one-second delay; without a window or handler, nothing is posted.
            val activityRef = WeakReference<Activity?>(activity)
            activity.window?.decorView?.handler?.postDelayed(FinishNonmemberTask(activityRef), 1000)
        }
    }
}
