/*
 * Redraws AlbumDivider for a captured modifier whenever Compose invokes it, replacing the passed
 * flags with a fixed value.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumToolbarContent implements Function2 {

    public final Modifier modifier;

    public AlbumToolbarContent(Modifier modifier, int i) {
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Modifier modifier = this.modifier;
        ((Integer) changedArg).getClass();
        // The constant 7 goes through updateChangedFlags on each call, so AlbumDivider gets the
        // same flags whatever the caller passed.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7);
        AlbumMultiSelectorViewKt.AlbumDivider(modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
