/*
 * Captures every argument of a DevilSettings composable call so that Compose can run that call
 * again when its scope recomposes. The constructor only stores the values. invoke receives the
 * Composer from the runtime and passes the stored title, subtitle, enabled flag, region and ten
 * callbacks back to DevilSettings unchanged, in the order they were captured.
 */
package com.lormeren.video.business.devil;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.utils.DevilRegion;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition lambda that calls DevilSettings again with the captured arguments. */
public final class DevilScreenContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final DevilRegion region;
    public final Function0 onStart;
    public final Function0 onPause;
    public final Function0 onPlay;
    public final Function0 onStop;
    public final Function0 onCancel;
    public final Function0 onConfirm;
    public final Function1 onChange;
    public final Function0 onRetry;
    public final Function1 onSelect;
    public final Function1 onDismiss;

    public DevilScreenContent(String title, String subtitle, boolean enabled, DevilRegion region, Function0 onStart, Function0 onPause, Function0 onPlay, Function0 onStop, Function0 onCancel, Function0 onConfirm, Function1 onChange, Function0 onRetry, Function1 onSelect, Function1 onDismiss, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.region = region;
        this.onStart = onStart;
        this.onPause = onPause;
        this.onPlay = onPlay;
        this.onStop = onStop;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.onChange = onChange;
        this.onRetry = onRetry;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 1 in Compose's changed flags forces the restarted call to run instead of skipping.
        // The result comes from the constant 1 alone, so every recomposition through this lambda
        // is forced.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments go back in the order the constructor captured them, which must stay in step
        // with the DevilSettings parameter order.
        DevilSettingsKt.DevilSettings(this.title, this.subtitle, this.enabled, this.region, this.onStart, this.onPause, this.onPlay, this.onStop, this.onCancel, this.onConfirm, this.onChange, this.onRetry, this.onSelect, this.onDismiss, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
