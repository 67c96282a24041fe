/*
 * Opens the subscription management screen from a given activity, passing the contracts and
 * display settings as intent extras. run does nothing once the activity is finishing or destroyed.
 * Otherwise it opens the single-contract screen when exactly one contract is given and the
 * all-contracts screen for any other count, and stores the pay window listener in the manager's
 * static holder before starting the activity.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.MTSubPayWindowKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开管理界面的Runnable类
 */
public final class OpenManagerActivityTask implements Runnable {
    public final FragmentActivity activity;
    /**
     * run reads the first element unconditionally, so the list must be non-empty and its elements
     * Parcelable.
     */
    public final List contracts;
    public final MTSubPayWindowKt.PayWindowListener listener;
    public final long appId;
    public final String managerBg;
    public final int themeId;
    public final String traceId;
    public final String groupId;
    /**
     * Supplies the account type and id extras; run reads it whenever it goes ahead.
     */
    public final RenewalManagementAccount contractAccount;

    public OpenManagerActivityTask(FragmentActivity activity, List contracts, MTSubPayWindowKt.PayWindowListener listener, long appId,
                            String managerBg, int themeId, String traceId, String groupId, RenewalManagementAccount contractAccount) {
        this.activity = activity;
        this.contracts = contracts;
        this.listener = listener;
        this.appId = appId;
        this.managerBg = managerBg;
        this.themeId = themeId;
        this.traceId = traceId;
        this.groupId = groupId;
        this.contractAccount = contractAccount;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Class targetClass = contracts.size() == 1 ? VipSubMangerActivity.class : VipSubAllManagerActivity.class;
            Intent intent = new Intent(activity, targetClass);
            intent.putExtra("appId", appId);
            intent.putExtra("managerBg", managerBg);
            intent.putExtra("themeId", themeId);
            intent.putExtra("traceId", traceId);
            intent.putExtra("groupId", groupId);
            intent.putExtra("validContractAccountType", contractAccount.accountType);
            intent.putExtra("validContractAccountId", contractAccount.accountId);
            // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
            // type; the first contract is also sent on its own, whichever screen opens.
            intent.putParcelableArrayListExtra("EXTRA_VALID_CONTRACT_LIST", new ArrayList(contracts));
            intent.putExtra("EXTRA_VALID_CONTRACT", (Parcelable) contracts.get(0));
            MTSubPayWindowKt.PayWindowListener payListener = this.listener;
            // The listener is stored in the holder, both strongly and through a weak reference,
            // before the intent is sent.
            VipSubMangerActivity.ContractHolder.Companion.setInstanceRef(new WeakReference<>(payListener));
            VipSubMangerActivity.ContractHolder.Companion.setInstance(payListener);
            VipSubMangerActivity.ContractHolder.Companion.setInstanceRef(new WeakReference<>(payListener));
            activity.startActivity(intent);
        }
    }
}
