/*
 * Handles the valid-contract list and then does one of two things on the UI thread: it opens the
 * management screen with those contracts, or it shows a toast. A null or empty list gives an info
 * toast, and a failed request gives a warning toast. The constructor values are only passed on to
 * the task that is posted.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.ErrorData2
import billing.model.GetValidContractData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.MTSubPayWindowKt.PayWindowListener

internal class BannerListCallback(
    private val activity: FragmentActivity,
    private val tabType: Int,
    private val config: PayWindowListener?,
    private val appId: Long,
    private val entranceBizCode: String,
    private val pathTag: String,
    private val entranceCode: String,
    private val callback: RenewalManagementAccount
) : MTSub.ApiCallback<GetValidContractData> {
    override fun onCallback(result: GetValidContractData) {
        val contracts = result.data
        // Null and empty lists are handled the same way. The early return keeps the manager task
        // below from being posted.
        if (contracts == null || contracts.isEmpty()) {
            activity.runOnUiThread(
                ShowInfoToastTask(
                    tabType,
                    activity
                )
            )
            return
        }
        activity.runOnUiThread(
            OpenManagerActivityTask(
                activity,
                contracts,
                config,
                appId,
                entranceBizCode,
                tabType,
                pathTag,
                entranceCode,
                callback
            )
        )
    }

    override fun isHandled(): Boolean = false

    override fun onFailed2(error: ErrorData2) {
        activity.runOnUiThread(
            ShowWarningToastTask(
                tabType,
                activity
            )
        )
    }
}
