/*
 * No-argument action that reports false to the captured callback and then calls
 * DebugEnvKt.restartApp with the captured context.
 */
package com.lormeren.video.business.devil.debugenv;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Reports {@code false} to the callback, then restarts the app. */
public final class DebugEnvCloseAction implements Function0 {
    public final Function1 onResult;
    public final Context context;

    public DebugEnvCloseAction(Function1 onResult, Context context) {
        this.onResult = onResult;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // The callback is invoked before restartApp, so it has already run when the restart is
        // requested.
        this.onResult.invoke(Boolean.FALSE);
        DebugEnvKt.restartApp(this.context);
        return Unit.INSTANCE;
    }
}
