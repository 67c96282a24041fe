/*
 * Branches a suspended check on a network status value. When
 * SubscriptionAccessHelper.isOfflineError accepts the status, a network error toast is shown using
 * the context from AppContextHolder, and the continuation resumes with false. Any other status
 * hands the continuation, onSuccess and the toast flag to an AccessDeniedAction run through
 * runOnMainThread.
 */
package com.lormeren.video.business.subscription;

import billing.model.ErrorData2;

import com.lormeren.video.utils.NetworkUtil;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

import appcontext.AppContextHolder;

public final class CheckNetworkAction implements Function0<Unit> {
    public final Function0<Unit> $onSuccess;
    public final ErrorData2 $networkStatus;
    public final CancellableContinuation $continuation;
    public final boolean $showErrorToast;

    public CheckNetworkAction(ErrorData2 networkStatus, CancellableContinuation continuation, boolean showErrorToast, Function0 onSuccess) {
        this.$networkStatus = networkStatus;
        this.$continuation = continuation;
        this.$showErrorToast = showErrorToast;
        this.$onSuccess = onSuccess;
    }

    @Override
    public final Unit invoke() {
        if (SubscriptionAccessHelper.isOfflineError(this.$networkStatus)) {
            NetworkUtil networkUtil = NetworkUtil.INSTANCE;
            AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
            // The toast is shown before the continuation is resumed, so the message is already up
            // when the suspended caller continues with false.
            networkUtil.showNetworkErrorToast(AppContextHolder.getContext());
            CancellableContinuation continuation = this.$continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Boolean.FALSE);
        } else {
            // showErrorToast goes into the same AccessDeniedAction argument slot that
            // CheckAccessAction fills with its showPurchaseDialog flag.
            SubscriptionAccessHelper.runOnMainThread(new AccessDeniedAction(this.$onSuccess, this.$continuation, this.$showErrorToast));
        }
        return Unit.INSTANCE;
    }
}
