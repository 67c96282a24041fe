/*
 * When invoked, passes one video item's id to onSelect and returns Unit.
 */
package com.lormeren.video.business.ralmevel;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RalmeVelSelectionAction implements Function0 {
    public final Function1 $onSelect;
    public final MediaItem.VideoItem $mediaItem;

    public RalmeVelSelectionAction(Function1 onSelect, MediaItem.VideoItem mediaItem) {
        this.$onSelect = onSelect;
        this.$mediaItem = mediaItem;
    }

    @Override
    public final Object invoke() {
        // Only the Long id is sent, not the item, so onSelect receives whatever getId returns.
        Long id = $mediaItem.getId();
        $onSelect.invoke(id);
        return Unit.INSTANCE;
    }
}
