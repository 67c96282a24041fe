package com.renvozo.library.mtsubxml.ui

import android.widget.TextView
import billing.model.BalanceResponse
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R

/**
 * Callback for balance query
 */
class BalanceCallback(
    private val activity: VipSubMixedMemberActivity,
    private val requestTag: String,
) : MTSub.MTSubCallback<BalanceResponse> {
    override fun onFailed2(errorData: ErrorData2) {
        activity.balanceRequestSession.finishRequest(requestTag)
        if (activity.isFinishing || activity.isDestroyed) return
        if (requestTag != VipSubMixedMemberActivity.buildUserKey()) return
        activity.binding?.apply {
            smvTaLeft?.findViewById<TextView?>(R.id.tv_right_title)?.text = "--"
            smvTaLeft?.findViewById<TextView?>(R.id.tv_picture_counts)
                ?.setText(R.string.vip_sub_account_activity_pat_com)
        }
    }

    override fun isHandled(): Boolean = false

    override fun onCallback(requestBody: BalanceResponse) {
        activity.balanceRequestSession.cancelRequest(requestTag)
        if (activity.isFinishing || activity.isDestroyed) return
        if (requestTag != VipSubMixedMemberActivity.buildUserKey()) return
        activity.binding?.apply {
            smvTaLeft?.findViewById<TextView?>(R.id.tv_right_title)
                ?.text = requestBody.amount.toString()
            smvTaLeft?.findViewById<TextView?>(R.id.tv_picture_counts)?.text =
                requestBody.description?.takeIf { it.isNotBlank() }
                    ?: activity.getString(R.string.vip_sub_account_activity_pat_com)
        }
    }
}
