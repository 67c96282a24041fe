/*
 * Kind 0 treats the target as a tab-selection callback and selects the Subtitle tab. Any other
 * kind logs that the unsign-contract request completed, then notifies the MangerRequestCallback
 * target.
 */
package com.lormeren.video.business.eraser;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.ui.MangerRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabSelectOrSubscribeAction implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object target;

    public TabSelectOrSubscribeAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke(EraserVideoRemoveTab.Subtitle);
                return Unit.INSTANCE;
            default:
                MangerRequestCallback callback = (MangerRequestCallback) this.target;
                // Logging happens before onComplete, so the entry is written even if the callback
                // throws.
                Logger2.log("VipSubApiHelper", "unSignContract->onSubRequestComplete");
                callback.onComplete();
                return Unit.INSTANCE;
        }
    }
}
