package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.VipInfoByEntranceData
import com.lormeren.video.business.bodytune.BodyTuneRunnable
import com.lormeren.video.business.eraser.EraserModeOrDialogAction
import com.lormeren.video.business.ralmevel.ActionRunner
import com.lormeren.video.business.magic.dialog.MagicDialogRunnable
import com.lormeren.video.business.save.SaveRunnable
import com.renvozo.library.mtsub.MTSub
import subscription.buyer.BuyerParams
import subscription.buyer.BuyerStore

class VipInfoRequestCallback(
    private val onSuccess: ((VipInfoByEntranceData?) -> Unit)?,
    private val checkEnabled: (() -> Boolean)?,
    private val callback: RequestCallback<VipInfoByEntranceData>,
    private val buyer: BuyerParams,
    private val onFinish: (() -> Unit)?
) : MTSub.ApiCallback<VipInfoByEntranceData> {

    override fun onFailed2(error: ErrorData2) {
        onFinish?.invoke()
        // onFinish has already run on every failure. A null checkEnabled counts as enabled, and
        // only an explicit false takes this short path.
        if (checkEnabled?.invoke() == false) {
            VipSubApiHelper.runOnUiThread(true, EraserModeOrDialogAction(callback, 2))
            return
        }
        VipSubApiHelper.runOnUiThread(true, MagicDialogRunnable(callback, 3))
        VipSubApiHelper.runOnUiThread(true, ActionRunner(1, error, callback))
    }

    override fun onCallback(requestBody: VipInfoByEntranceData) {
        onSuccess?.invoke(requestBody)
        // When the check returns false, vipInfoStore is left unchanged and VipInfoSuccessTask is
        // not posted.
        if (checkEnabled?.invoke() == false) {
            VipSubApiHelper.runOnUiThread(true, SaveRunnable(callback, 1))
            return
        }
        // The cache is written before the UI tasks are queued, so those tasks see the new value.
        BuyerStore.vipInfoStore = BuyerStore.VipInfoStore(buyer, requestBody)
        VipSubApiHelper.runOnUiThread(true, BodyTuneRunnable(callback, 1))
        VipSubApiHelper.runOnUiThread(true, VipInfoSuccessTask(requestBody, callback))
    }

    override fun isHandled(): Boolean {
        return false
    }

}
