package com.lormeren.video.business.subscription;

import com.lormeren.video.utils.NetworkUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.k_2;

import appcontext.AppContextHolder;

/**
 * Shows the network error toast, then resumes through resumeIfActive. The result is always false.
 */
public final class NetworkErrorResumeAction implements Function0 {
    public final k_2 $continuation;

    public NetworkErrorResumeAction(k_2 continuation) {
        this.$continuation = continuation;
    }

    @Override
    public final Object invoke() {
        NetworkUtil networkUtil = NetworkUtil.INSTANCE;
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        networkUtil.showNetworkErrorToast(AppContextHolder.getContext());
        SubscriptionAccessHelper.resumeIfActive(this.$continuation, false);
        return Unit.INSTANCE;
    }
}
