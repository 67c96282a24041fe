/*
 * Continues a purchase flow based on an offline flag fixed at construction. When offline, it shows
 * the network error toast and hands the continuation and false to resumeIfActive. When online, it
 * passes a RestoreCreditAction to runOnMainThread; that action prompts for a purchase, runs
 * onSuccess and then resumes with false.
 */
package com.lormeren.video.business.subscription;

import com.lormeren.video.utils.NetworkUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

import appcontext.AppContextHolder;

public final class PurchaseResultAction implements Function0<Unit> {
    public final CancellableContinuation $continuation;
    public final Function0<Unit> $onSuccess;
    public final boolean $showPurchaseDialog;
    public final boolean $offline;

    public PurchaseResultAction(boolean offline, CancellableContinuation continuation, boolean showPurchaseDialog, Function0 onSuccess) {
        this.$offline = offline;
        this.$continuation = continuation;
        this.$showPurchaseDialog = showPurchaseDialog;
        this.$onSuccess = onSuccess;
    }

    @Override
    public final Unit invoke() {
        // The flag is captured once at construction, so a connection that changes state before
        // invoke is not seen here.
        if (this.$offline) {
            NetworkUtil networkUtil = NetworkUtil.INSTANCE;
            AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
            networkUtil.showNetworkErrorToast(AppContextHolder.getContext());
            SubscriptionAccessHelper.resumeIfActive(this.$continuation, false);
        } else {
            // showPurchaseDialog goes into RestoreCreditAction's autoRenew parameter, which
            // decides the prompt through FunctionAccessKt.promptFor.
            SubscriptionAccessHelper.runOnMainThread(new RestoreCreditAction(this.$onSuccess, this.$continuation, this.$showPurchaseDialog));
        }
        return Unit.INSTANCE;
    }
}
