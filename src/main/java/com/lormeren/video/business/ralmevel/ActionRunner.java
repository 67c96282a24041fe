/*
 * Runs one of two no-argument callbacks, chosen by kind. Kind 0 passes the current
 * SelectFormatState held in a MutableState to a one-argument callback. Any other kind logs an
 * ErrorData2 under a fixed tag and passes it to a RequestCallback's onError. What first and second
 * hold depends on kind, so a mismatched pair fails with ClassCastException when invoked.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;

import billing.model.ErrorData2;

import com.lormeren.video.business.save.SelectFormatState;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunner implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public /* synthetic */ ActionRunner(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.first).invoke((SelectFormatState) ((MutableState) this.second).getValue());
                return Unit.INSTANCE;
            default:
                ErrorData2 errorData = (ErrorData2) this.first;
                com.renvozo.library.mtsubxml.api.RequestCallback callback = (com.renvozo.library.mtsubxml.api.RequestCallback) this.second;
                Logger2.log("VipSubApiHelper", "getVipInfo->onSubRequestFailed:" + errorData);
                callback.onError(errorData);
                return Unit.INSTANCE;
        }
    }
}
