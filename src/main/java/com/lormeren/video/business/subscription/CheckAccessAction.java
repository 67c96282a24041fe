/*
 * Decides how a suspended access check goes on once billing readiness is known. If the billing
 * client reports ready, the continuation resumes with true at once. Otherwise the continuation is
 * left suspended, and an AccessDeniedAction carrying onSuccess, the continuation and the dialog
 * flag is passed to SubscriptionAccessHelper.runOnMainThread.
 */
package com.lormeren.video.business.subscription;

import billing.model.BillingReadyChecker;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

public final class CheckAccessAction implements Function0<Unit> {
    public final BillingReadyChecker $billingClient;
    public final Function0<Unit> $onSuccess;
    public final CancellableContinuation $continuation;
    public final boolean $showPurchaseDialog;

    public CheckAccessAction(BillingReadyChecker billingClient, CancellableContinuation continuation, boolean showPurchaseDialog, Function0 onSuccess) {
        this.$billingClient = billingClient;
        this.$continuation = continuation;
        this.$showPurchaseDialog = showPurchaseDialog;
        this.$onSuccess = onSuccess;
    }

    @Override
    public final Unit invoke() {
        // Readiness is read at the moment the action is invoked, not when it is constructed.
        if (this.$billingClient.isReady()) {
            CancellableContinuation continuation = this.$continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Boolean.TRUE);
        } else {
            // In the not-ready branch this action neither resumes nor cancels the continuation
            // itself.
            SubscriptionAccessHelper.runOnMainThread(new AccessDeniedAction(this.$onSuccess, this.$continuation, this.$showPurchaseDialog));
        }
        return Unit.INSTANCE;
    }
}
