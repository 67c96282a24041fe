/*
 * Redraws one media cell. Invoke passes the stored AlbumMediaItem and its toggle callback to
 * MediaItemCell, with flags rebuilt from the constant 1.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumStateContent implements Function2 {
    public final AlbumMediaItem item;
    public final Function1 callback;


    public AlbumStateContent(AlbumMediaItem albumMediaItem, Function1 function1, int i) {
        this.item = albumMediaItem;
        this.callback = function1;
    }


    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        AlbumMediaItem state = this.item;
        Function1 onToggle = this.callback;
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // The callback given at construction is the one MediaItemCell receives as onToggle.
        AlbumMultiSelectorViewKt.MediaItemCell(state, onToggle, composer, changed);
        return Unit.INSTANCE;
    }
}
