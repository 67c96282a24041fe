/*
 * Restart entry that redraws the index badge. When Compose calls it with a composer, it passes the
 * stored index and modifier to IndexBadge with fixed changed flags.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumIndexedContent implements Function2 {

    public final int index;
    public final Modifier modifier;

    public AlbumIndexedContent(int index, int i, Modifier modifier) {
        this.index = index;
        this.modifier = modifier;
    }


    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The badge's value comes from the index captured at construction, not from any argument
        // of invoke.
        i = this.index;
        Modifier modifier = this.modifier;
        // The constant 49 passes through updateChangedFlags on each call, so the flags handed to
        // IndexBadge do not depend on changedArg.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        AlbumScreenViewKt.IndexBadge(i, modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
