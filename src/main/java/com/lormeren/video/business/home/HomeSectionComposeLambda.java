/*
 * Replays a UriVideoPlayer call for a Compose restart. All eight arguments and two flag words are
 * captured at construction and handed back unchanged on each invoke, with only the Composer taken
 * from the caller.
 */
package com.lormeren.video.business.home;

// Restart lambda for HomeVideoPlayerKt.UriVideoPlayer.
public final class HomeSectionComposeLambda implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final android.net.Uri uri;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onEdit;
    public final kotlin.jvm.functions.Function1 onDelete;
    public final kotlin.jvm.functions.Function1 onShare;
    public final kotlin.jvm.functions.Function1 onExport;
    /**
     * Changed flags recorded from the original call; bit 0 is forced on when the call is repeated.
     */
    public final int changedFlags;
    /**
     * Default-argument mask, passed through as is with no updateChangedFlags step.
     */
    public final int defaultFlags;

    public HomeSectionComposeLambda(
            androidx.compose.ui.Modifier modifier,
            android.net.Uri uri,
            kotlin.jvm.functions.Function1 onSelect,
            kotlin.jvm.functions.Function0 onDismiss,
            kotlin.jvm.functions.Function1 onEdit,
            kotlin.jvm.functions.Function1 onDelete,
            kotlin.jvm.functions.Function1 onShare,
            kotlin.jvm.functions.Function1 onExport,
            int changedFlags,
            int defaultFlags) {
        this.modifier = modifier;
        this.uri = uri;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onShare = onShare;
        this.onExport = onExport;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Repeats UriVideoPlayer with the stored values and the composer passed in. The composer must
     * be a Composer or the cast throws.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // changedFlags | 1 sets the lowest bit before updateChangedFlags adjusts the rest. For
        // example, a stored 6 goes in as 7 and a stored 7 stays 7. The changed argument of invoke
        // is only unboxed and otherwise ignored.
        HomeVideoPlayerKt.UriVideoPlayer(
                modifier,
                uri,
                onSelect,
                onDismiss,
                onEdit,
                onDelete,
                onShare,
                onExport,
                (androidx.compose.runtime.Composer) composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
                defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
