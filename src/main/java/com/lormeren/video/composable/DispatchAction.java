/*
 * Puts one of two deferred actions behind a single Function0, chosen by mode. Mode 0 passes
 * argument to the Function1 in target. Every other mode logs a contract request success and hands
 * argument to the RequestCallback in target.
 */
package com.lormeren.video.composable;

import com.lormeren.video.business.save.SharePlatform;
import com.renvozo.library.mtsubxml.api.RequestCallback;
import billing.model.GetValidContractData;
import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchAction implements Function0<Unit> {
    public final int mode;
    public final Object target;
    public final Object argument;

    public DispatchAction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                ((Function1) this.target).invoke((SharePlatform) this.argument);
                return Unit.INSTANCE;
            // Any non-zero mode lands here, so target and argument must then be a RequestCallback
            // and a GetValidContractData, or the casts throw ClassCastException.
            default:
                final RequestCallback requestCallback = (RequestCallback) this.target;
                final GetValidContractData it = (GetValidContractData) this.argument;
                Logger2.log("VipSubApiHelper", "getUserContract->onSubRequestSuccess");
                requestCallback.onSuccess(it);
                return Unit.INSTANCE;
        }
    }
}
