/*
 * Kind 0 yields the "Export Complete" log text and every other kind yields Unit, so one class
 * serves as either a message supplier or a no-op action.
 */
package com.lormeren.video.business.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoStudioExportCompleteSupplier implements Function0 {
    public final int kind;

    public VideoStudioExportCompleteSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "Export Complete";
            default:
                return Unit.INSTANCE;
        }
    }
}
