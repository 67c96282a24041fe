/*
 * Captures every argument of AlbumMultiSelectorView so Compose can call the view again later with
 * only a composer and flags. Invoke replays the stored values in the same order.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumItemContent implements Function2 {

    public final Modifier modifier;
    public final List mediaList;
    public final int count;
    /**
     * Kept as a nullable boxed Integer and passed through unchanged, so null reaches the view as
     * null.
     */
    public final Integer selection;
    public final MediaType mediaType;
    public final boolean enabled;
    public final Function0 action;
    public final Function1 callback;
    /**
     * Changed flags from the first call; invoke sets bit 0 on them before passing them through
     * updateChangedFlags.
     */
    public final int changedFlags;

    public AlbumItemContent(Modifier modifier, List mediaList, int count, Integer selection, MediaType mediaType, boolean enabled, Function0 action, Function1 callback, int changedFlags) {
        this.modifier = modifier;
        this.mediaList = mediaList;
        this.count = count;
        this.selection = selection;
        this.mediaType = mediaType;
        this.enabled = enabled;
        this.action = action;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Arguments go in the same order the constructor received them, followed by the composer
        // and the updated flags.
        AlbumMultiSelectorViewKt.AlbumMultiSelectorView(this.modifier, this.mediaList, this.count, this.selection, this.mediaType, this.enabled, this.action, this.callback, composer, changed);
        return Unit.INSTANCE;
    }
}
