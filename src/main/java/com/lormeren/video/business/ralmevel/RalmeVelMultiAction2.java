/*
 * Three unrelated no-argument actions share one class, and the variant picks between them. They
 * read a float from a MutableState, fetch a watermark-removal failure message, or finish a
 * subscription request callback. The result is a Float, whatever the message call returns, or
 * Unit.
 */
package com.lormeren.video.business.ralmevel;

import app.analytics.Logger2;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RalmeVelMultiAction2 implements Function0 {
    public final int variant;
    /**
     * Its type must match the variant: a MutableState holding a Number for 0, a
     * VideoRemoveWatermarkStateHolder for 1, and a RequestCallback for any other value; a mismatch
     * throws ClassCastException.
     */
    public final Object target;

    public RalmeVelMultiAction2(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // Any Number is accepted and narrowed to float, so an Int 3 held in the state
                // returns 3.0f.
                return Float.valueOf(((Number)((MutableState)this.target).getValue()).floatValue());
            }
            case 1: {
                return VideoRemoveWatermarkStateHolder.removeWatermarkFailureMessage((VideoRemoveWatermarkStateHolder)this.target);
            }
            default: {
                // Any variant other than 0 or 1 lands here. It logs before calling onComplete().
                com.renvozo.library.mtsubxml.api.RequestCallback requestCallback = (com.renvozo.library.mtsubxml.api.RequestCallback)this.target;
                Logger2.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestComplete");
                requestCallback.onComplete();
                return Unit.INSTANCE;
            }
        }
    }
}
