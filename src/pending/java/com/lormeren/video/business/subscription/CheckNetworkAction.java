package com.lormeren.video.business.subscription;

import billing.model.ErrorData2;

import com.lormeren.video.utils.NetworkUtil;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.k_2;

import appcontext.AppContextHolder;

/**
 * If isOfflineError treats the status as offline, shows the network toast and resumes with false.
 * Any other status goes to AccessDeniedAction on the main thread.
 */
public final class CheckNetworkAction implements Function0 {
    public final Function0<Unit> $onSuccess;
    public final ErrorData2 $networkStatus;
    public final k_2 $continuation;
    public final boolean $showErrorToast;

    public CheckNetworkAction(ErrorData2 networkStatus, k_2 continuation, boolean showErrorToast, Function0 onSuccess) {
        this.$networkStatus = networkStatus;
        this.$continuation = continuation;
        this.$showErrorToast = showErrorToast;
        this.$onSuccess = onSuccess;
    }

    @Override
    public final Object invoke() {
        if (SubscriptionAccessHelper.isOfflineError(this.$networkStatus)) {
            NetworkUtil networkUtil = NetworkUtil.INSTANCE;
            AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
            // The toast is shown before resuming, so it appears even though the caller gets false.
            networkUtil.showNetworkErrorToast(AppContextHolder.getContext());
            k_2 continuation = this.$continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(Boolean.FALSE));
        } else {
            // AccessDeniedAction becomes responsible for finishing the continuation on this path.
            SubscriptionAccessHelper.runOnMainThread(new AccessDeniedAction(this.$onSuccess, this.$continuation, this.$showErrorToast));
        }
        return Unit.INSTANCE;
    }
}
