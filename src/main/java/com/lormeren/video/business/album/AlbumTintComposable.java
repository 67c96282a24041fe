/*
 * Restart lambda for TintedButton that stores its modifier, click action and tint and, when
 * invoked with a Composer, calls TintedButton again with those values and changed with its lowest
 * bit set.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlbumTintComposable implements Function2 {
    public final Modifier modifier;
    public final Function0 onClick;
    /**
     * The tint is kept as a raw long and passed through as is, matching the long parameter
     * TintedButton takes.
     */
    public final long tint;
    public final int changed;

    public AlbumTintComposable(Modifier modifier, Function0 onClick, long tint, int changed) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.tint = tint;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AlbumScreenViewKt.TintedButton(this.modifier, this.onClick, this.tint, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
