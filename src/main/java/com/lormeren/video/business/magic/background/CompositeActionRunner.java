/*
 * Runs one of two composite actions, chosen by a variant code, and casts two untyped operands as
 * that variant needs. Variant 0 hides the software keyboard when a controller is present, then
 * runs a follow-up action. Any other variant logs under the VipSubApiHelper tag and forwards a
 * token string to a request callback's onSuccess.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.api.RequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompositeActionRunner implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;

    public CompositeActionRunner(int i, Object obj, Object obj2) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        Object obj = this.second;
        switch (i) {
            case 0:
                SoftwareKeyboardController controller = (SoftwareKeyboardController) this.first;
                Function0 function0 = (Function0) obj;
                // A null controller is allowed. Only the hide step is skipped, and the follow-up
                // action still runs.
                if (controller != null) {
                    controller.hide();
                }
                function0.invoke();
                break;
            default:
                String token = (String) this.first;
                RequestCallback requestCallback = (RequestCallback) obj;
                Logger2.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestSuccess");
                // The log line is written before the callback, so it appears even if onSuccess
                // throws.
                requestCallback.onSuccess(token);
                break;
        }
        return unit;
    }
}
