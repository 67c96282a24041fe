/*
 * Restart lambda for AlbumMultiSelectorViewKt.MediaItemCell that stores a modifier, an item value
 * and its change callback; invoke re-runs MediaItemCell with the Composer it receives and changed
 * with its lowest bit set.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumScreenKComposable implements Function2 {
    public final Modifier modifier;
    /**
     * Stored as Object and cast to AlbumMediaItem only in invoke, so a value of any other type
     * fails there with ClassCastException.
     */
    public final Object value;
    public final Function1 onValueChange;
    public final int changed;

    public AlbumScreenKComposable(Modifier modifier, Object value, Function1 onValueChange, int changed) {
        this.modifier = modifier;
        this.value = value;
        this.onValueChange = onValueChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AlbumMultiSelectorViewKt.MediaItemCell((AlbumMediaItem) this.value, this.onValueChange, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
