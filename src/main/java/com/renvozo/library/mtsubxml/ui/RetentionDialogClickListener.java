/*
 * Click handler for the retention dialog on the manager screen. The negative button relieves the
 * contract currently in the buyer store, or does nothing when there is none; the positive button
 * sends the retention request through MTSub with a callback bound to the activity. Any other
 * button is ignored.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.mtsub.MTSub;

import billing.model.GetValidContractData;
import billing.model.RetentionJudgeReqData;
import subscription.buyer.BuyerStore;

/**
 * 保留对话框点击监听类
 */
public final class RetentionDialogClickListener implements DialogInterface.OnClickListener {
    public final VipSubMangerActivity activity;
    public final RetentionJudgeReqData request;

    public RetentionDialogClickListener(VipSubMangerActivity activity, RetentionJudgeReqData request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int res = VipSubMangerActivity.DEFAULT_VALUE;
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE and -1 below is BUTTON_POSITIVE.
            case -2: {
                // The contract is read from the shared store at click time, not kept in this
                // listener.
                GetValidContractData.ContractListData contract = BuyerStore.INSTANCE.getContract();
                if (contract != null) {
                    activity.relieveContract(contract);
                    break;
                }
                break;
            }
            case -1: {
                MTSub sub = MTSub.INSTANCE;
                MangerActivityCallback managerCallback = new MangerActivityCallback(activity);
                sub.retentionReceiveRequest(request, managerCallback);
                break;
            }
        }
    }
}
