/*
 * Re-runs clipThumbnail for Compose with the stored video item and selection callback, using the
 * Composer from invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelInputMediaLambda implements Function2 {
    public final MediaItem.VideoItem media;
    public final Function1 onSelect;
    /**
     * Flags from the original call; each invoke passes them through updateChangedFlags with the
     * lowest bit set, so 2 becomes 3.
     */
    public final int $changed;

    public RalmeVelInputMediaLambda(MediaItem.VideoItem videoItem, Function1 function1, int i) {
        this.media = videoItem;
        this.onSelect = function1;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Unboxing the ignored Integer throws if it is null.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        RalmeVelInputContentKt.clipThumbnail(this.media, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
