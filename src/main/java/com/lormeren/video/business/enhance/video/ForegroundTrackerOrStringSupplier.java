/*
 * Builds a log message chosen by kind. Kind 0 returns a fixed cancel text. Any other kind reads
 * AppForegroundTracker when invoke runs, so the text reflects the current foreground status.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.utils.AppForegroundTracker;

import kotlin.jvm.functions.Function0;

public final class ForegroundTrackerOrStringSupplier implements Function0 {
    public final int kind;

    public ForegroundTrackerOrStringSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "onEnhance collect Canceled";
            default:
                // Example: if isForegroundNow() returns true, the result is onResume
                // isForeground=true.
                return "onResume isForeground=" + AppForegroundTracker.INSTANCE.isForegroundNow();
        }
    }
}
