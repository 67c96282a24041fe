/*
 * One callback class serves several actions, chosen by kind, and each action casts the shared
 * target to a different type. Kind 0 dismisses a MagicPromptDialog with a negative result. Kind 1
 * reads a float from an animation state. Kind 2 runs a callback and then logs a popup-click
 * analytics event. Any other kind logs a message and completes a request callback.
 */
package com.lormeren.video.business.magic.dialog;

import app.analytics2.AnalyticsKt;

import com.lormeren.video.dialog.SharePopupEventLogger2;

import appcontext.AppContextHolder;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.analytics.Logger2;

public final class DialogActionDispatcher2 implements Function0 {

    public final int kind;
    public final Object target;

    public DialogActionDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        // The target must match the type its kind expects, or the cast fails with a
        // ClassCastException.
        switch (kind) {
            case 0:
                MagicPromptDialog dialog = (MagicPromptDialog) target;
                // The single result pair marks the dismissal as not positive, so a reader of the
                // dialog's results can tell this path apart from a confirm.
                Pair[] results = {TuplesKt.to("isPositive", Boolean.FALSE)};
                MagicPromptDialog.Creator creator = MagicPromptDialog.creator;
                dialog.dismissWithResults(results);
                return Unit.INSTANCE;
            case 1:
                return ((Number) ((com.airbnb.lottie.compose.LottieAnimationState) target).getValue()).floatValue();
            case 2:
                ((Function0) target).invoke();
                AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                // The click is logged only after the wrapped callback returns; if that callback
                // throws, no event is sent.
                AnalyticsKt.getAnalytics().logEvent("PopupClick", new SharePopupEventLogger2());
                return Unit.INSTANCE;
            default:
                com.renvozo.library.mtsubxml.api.RequestCallback callback = (com.renvozo.library.mtsubxml.api.RequestCallback) target;
                Logger2.log("VipSubApiHelper", "getVipInfo->onSubRequestComplete");
                callback.onComplete();
                return Unit.INSTANCE;
        }
    }
}
