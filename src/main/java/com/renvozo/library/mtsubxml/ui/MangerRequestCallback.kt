/*
 * Drives the subscription manager page after a contract request. Success shows a loading dialog
 * unless one exists and, 3000 ms later, runs SessionCallback with the activity and 2. Error shows
 * a toast dialog with the contract error text in the activity's theme. Cancel clears the
 * activity's requesting flag.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Handler
import android.os.Looper
import billing.model.CommonData
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.ui.VipSubMangerActivity.ContractHolder
import app.player.SessionCallback

/**
 * 订阅管理页请求回调
 */
class MangerRequestCallback(
    private val activity: VipSubMangerActivity
) : RequestCallback<CommonData> {

    override fun onSuccess(request: CommonData) {
        VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(
            activity,
            activity.themeId
        )
        // A Handler on the main looper makes the delayed task run on the main thread whatever
        // thread delivers this success.
        Handler(Looper.getMainLooper()).postDelayed(SessionCallback(activity, 2), 3000L)
    }

    override fun onError(error: ErrorData2) {
        val callback = ContractHolder.instanceRef?.get()
        val themeId = activity.themeId
        val message = activity.getString(R.string.mtsub_vip__contract_error)
        VipSubToastDialog(themeId, message).showInActivity(activity)
    }

    override fun onComplete() {
        val callback = ContractHolder.instanceRef?.get()
    }

    override fun onCancel() {
        val callback = ContractHolder.instanceRef?.get()
        activity.requesting.set(false)
    }
}
