/*
 * Replays a RemoveBgProcessingPage call with a new Composer, reusing the padding values, two
 * callbacks, Uri and progress captured when it was built.
 */
package com.lormeren.video.business.rmbg;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenComposable implements Function2 {
    public final androidx.compose.foundation.layout.PaddingValues scope;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Uri uri;
    /**
     * Progress is a fixed int captured at construction; a replay shows this value, not a newer
     * one.
     */
    public final int progress;
    public final int changed;

    public RemoveBgScreenComposable(androidx.compose.foundation.layout.PaddingValues scope, Function0 primaryAction, Function0 secondaryAction, Uri uri, int progress, int changed) {
        this.scope = scope;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.uri = uri;
        this.progress = progress;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        // Unboxing the Integer argument rejects null; the value is otherwise unused and the stored
        // changed, with bit 0 set, is passed on.
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        RemoveBgScreenViewKt.RemoveBgProcessingPage(this.scope, this.primaryAction, this.secondaryAction, this.uri, this.progress, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
