/*
 * Returns Unit for kind 0 or 1 and the label "Upload paused" for any other kind, such as 2 or -1,
 * so the result's type depends on kind.
 */
package com.lormeren.video.business.review;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UploadPausedLabelSupplier implements Function0 {
    public final int kind;

    public UploadPausedLabelSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                return "Upload paused";
        }
    }
}
