/*
 * Restart lambda for MediaGrid: it holds the grid's modifier, items, click and select callbacks,
 * selection list, batch flag, column count and spacing, and when Compose invokes it with a
 * Composer it calls MediaGrid again with the same values.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumProgressComposable implements Function2 {
    public final Modifier modifier;
    public final List items;
    public final Function2 onItemClick;
    public final Function1 onItemSelected;
    public final List selectedItems;
    public final boolean batchMode;
    public final int columns;
    public final float spacing;
    public final int changed;

    public AlbumProgressComposable(Modifier modifier, List items, Function2 onItemClick, Function1 onItemSelected, List selectedItems, boolean batchMode, int columns, float spacing, int changed) {
        this.modifier = modifier;
        this.items = items;
        this.onItemClick = onItemClick;
        this.onItemSelected = onItemSelected;
        this.selectedItems = selectedItems;
        this.batchMode = batchMode;
        this.columns = columns;
        this.spacing = spacing;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Integer.MAX_VALUE is a fixed argument between spacing and the Composer, the same on
        // every replay and not captured from the caller; the flags from this.changed with its
        // lowest bit set go last.
        AlbumScreenViewKt.MediaGrid(this.modifier, this.items, this.onItemClick, this.onItemSelected, this.selectedItems, this.batchMode, this.columns, this.spacing, Integer.MAX_VALUE, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
