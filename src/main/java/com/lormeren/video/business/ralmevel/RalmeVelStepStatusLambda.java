/*
 * Replays ProcessingStepRow for Compose with the stored title, status, subtitle and enabled flag,
 * using the Composer handed to invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RalmeVelStepStatusLambda implements Function2 {
    public final String title;
    public final ProcessingStepStatus status;
    public final String subtitle;
    public final boolean enabled;

    public RalmeVelStepStatusLambda(String str, ProcessingStepStatus processingStepStatus, String str2, boolean z, int i) {
        this.title = str;
        this.status = processingStepStatus;
        this.subtitle = str2;
        this.enabled = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are the constant 1 passed through updateChangedFlags, not derived from
        // anything stored; the Integer argument is unboxed and ignored, so a null throws.
        RalmeVelScreenKt.ProcessingStepRow(this.title, this.status, this.subtitle, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
