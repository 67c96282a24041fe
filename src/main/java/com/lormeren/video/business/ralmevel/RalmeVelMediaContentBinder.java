/*
 * Lets a recompose scope redraw MediaPreviewItem for the captured video item and modifier. The
 * composer is the only invoke argument it uses, and the change flags do not depend on any stored
 * state.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RalmeVelMediaContentBinder implements Function2 {
    /**
     * The same video item and modifier instances are passed on every replay, so the preview sees
     * identical inputs each time.
     */
    public final MediaItem.VideoItem media;
    public final androidx.compose.ui.Modifier modifier;

    public RalmeVelMediaContentBinder(MediaItem.VideoItem media, androidx.compose.ui.Modifier modifier, int changedBits) {
        this.media = media;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer $composer = (Composer) object;
        // Every call passes RecomposeScopeImplKt.updateChangedFlags(49), the same value each time. The second invoke argument is
        // ignored.
        int $changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        RalmeVelScreenKt.MediaPreviewItem(this.media, this.modifier, $composer, $changed2);
        return Unit.INSTANCE;
    }
}
