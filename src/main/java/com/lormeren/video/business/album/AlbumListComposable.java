/*
 * Restart lambda for ImageItemView: it keeps one image cell's arguments, including the whole items
 * list and this item's position in it, and when Compose invokes it with a Composer it calls
 * ImageItemView again with the same values. The lowest bit of changed is set before
 * updateChangedFlags so the replay is forced, and defaults is passed through unchanged.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumListComposable implements Function2 {
    /**
     * Image variant of the cell; AlbumListItemComposable is the matching wrapper for
     * VideoMediaItem.
     */
    public final AlbumMediaItem.ImageMediaItem item;
    public final Function2 onClick;
    public final Function1 onSelect;
    public final List items;
    public final int position;
    public final boolean isSelectable;
    public final boolean isSelected;
    public final int changed;
    public final int defaults;

    public AlbumListComposable(AlbumMediaItem.ImageMediaItem item, Function2 onClick, Function1 onSelect, List items, int position, boolean isSelectable, boolean isSelected, int changed, int defaults) {
        this.item = item;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.items = items;
        this.position = position;
        this.isSelectable = isSelectable;
        this.isSelected = isSelected;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AlbumScreenViewKt.ImageItemView(this.item, this.onClick, this.onSelect, this.items, this.position, this.isSelectable, this.isSelected, composer, updatedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
