/*
 * Uses the retention judgement to decide whether the contract management activity shows a
 * retention offer popup or its termination dialog.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ErrorData2
import billing.model.RetentionJudgeData
import billing.model.RetentionJudgeReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.widget.RetentionPopupDialog

class RightsCallback(
    private val activity: VipSubMangerActivity,
    private val callback: RetentionJudgeReqData
) : MTSub.ApiCallback<RetentionJudgeData> {
    override fun onCallback(result: RetentionJudgeData) {
        val response = result
        // Only a response with showRetention opens the retention popup. Any other response, or a
        // failure, goes straight to the termination dialog.
        if (response.showRetention) {
            // Before the popup gets the reward info, it is filled in with the contract's money
            // symbol, the retention id and the second-retention flag. The popup's click listener
            // receives the original request data.
            val haveRetention = response.isSecondRetention
            val rewardInfo = response.retentionReward
            rewardInfo.rewardAmountSign = activity.validContract?.moneySymbol.toString()
            rewardInfo.retentionId = response.retentionId
            rewardInfo.isSecondRetention = response.isSecondRetention
            RetentionPopupDialog(
                activity,
                activity.themeId,
                rewardInfo,
                haveRetention,
                RetentionDialogClickListener(activity, callback)
            ).show()
            return
        }

        activity.showTerminationDialog()
    }

    override fun onFailed2(error: ErrorData2) {
        activity.showTerminationDialog()
    }

    override fun isHandled(): Boolean = false
}
