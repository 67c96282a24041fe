/*
 * Unconditionally shows the network error toast with the context from AppContextHolder, then hands
 * the captured continuation and false to SubscriptionAccessHelper.resumeIfActive.
 */
package com.lormeren.video.business.subscription;

import com.lormeren.video.utils.NetworkUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

import appcontext.AppContextHolder;

public final class NetworkErrorResumeAction implements Function0<Unit> {
    public final CancellableContinuation $continuation;

    public NetworkErrorResumeAction(CancellableContinuation continuation) {
        this.$continuation = continuation;
    }

    @Override
    public final Unit invoke() {
        NetworkUtil networkUtil = NetworkUtil.INSTANCE;
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        networkUtil.showNetworkErrorToast(AppContextHolder.getContext());
        // There is no isActive check before the toast, unlike ActiveCreditPurchaseAction, so the
        // toast appears even when the continuation is no longer active.
        SubscriptionAccessHelper.resumeIfActive(this.$continuation, false);
        return Unit.INSTANCE;
    }
}
