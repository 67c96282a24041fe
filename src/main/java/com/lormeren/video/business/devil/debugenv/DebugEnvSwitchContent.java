/*
 * Stores the arguments of a DebugEnvKt.DebugEnvScreen composable call so that Compose can call it
 * again when its scope restarts. invoke takes the Composer from the runtime. It passes the stored
 * enabled flag and the toggle, save and cancel callbacks back in their original order.
 */
package com.lormeren.video.business.devil.debugenv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition lambda that calls DebugEnvScreen again with the captured arguments. */
public final class DebugEnvSwitchContent implements Function2 {
    public final boolean enabled;
    public final Function1 onToggle;
    public final Function0 onSave;
    public final Function0 onCancel;

    public DebugEnvSwitchContent(boolean enabled, Function1 onToggle, Function0 onSave, Function0 onCancel, int flags) {
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.onSave = onSave;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // A flag value of 1 forces the restarted call to run instead of skipping. It does not
        // depend on changedArg.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        DebugEnvKt.DebugEnvScreen(this.enabled, this.onToggle, this.onSave, this.onCancel, composer, changed);
        return Unit.INSTANCE;
    }
}
