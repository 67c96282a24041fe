/*
 * Dialog click listener that relieves the contract item it was built with, through the manager
 * activity's relieveContract, for any button pressed.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import billing.model.GetValidContractData;

/**
 * 选择项点击监听类
 */
public final class SelectItemClickListener implements DialogInterface.OnClickListener {
    public final VipSubMangerActivity activity;
    /**
     * Set at construction, so every click acts on this same contract.
     */
    public final GetValidContractData.ContractListData item;

    public SelectItemClickListener(VipSubMangerActivity activity, GetValidContractData.ContractListData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int res = VipSubMangerActivity.DEFAULT_VALUE;
        activity.relieveContract(item);
    }
}
