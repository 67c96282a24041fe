/*
 * Redraws the empty album placeholder for a stored modifier when Compose calls it with a composer.
 * The incoming flags are replaced by a fixed value.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumModifierContent implements Function2 {

    public final Modifier modifier;

    public AlbumModifierContent(Modifier modifier, int i) {
        this.modifier = modifier;
    }


    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Modifier modifier = this.modifier;
        ((Integer) changedArg).getClass();
        // Flags start from the constant 1 on every call, so each invocation hands the placeholder
        // the same changed value.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        AlbumScreenViewKt.EmptyAlbumPlaceholder(modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
