/*
 * Captures every argument of AlbumScreenView so Compose can run it again as a restart lambda when
 * its recompose scope is invalidated. invoke takes the Composer from its first argument and
 * replays the call with the stored values in the order they were received, rebuilding only the
 * change flags. The constructor and the call must keep AlbumScreenView's positional order, since
 * many parameters share a type (several booleans, Function0s and Lists) and a swap would still
 * compile.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumGridComposable implements Function2 {
    public final String title;
    public final boolean expanded;
    public final BucketItem bucket;
    public final List buckets;
    public final List items;
    public final Function1 onBucketSelected;
    public final Function2 onItemClick;
    public final Function1 onItemSelected;
    public final Function0 onBack;
    public final boolean batchMode;
    public final boolean supportsVideo;
    public final boolean proMode;
    public final boolean loading;
    public final boolean permissionDenied;
    public final Function0 onConfirm;
    public final Function0 onRequestPermission;
    public final List selectedItems;
    public final Function0 onClearSelection;
    public final Function1 onRemoveSelected;
    public final int maxCount;
    /**
     * limit is a boxed Integer and may be null, unlike maxCount.
     */
    public final Integer limit;
    public final MediaType mediaType;
    public final boolean showTabs;
    public final Function0 onShowTip;
    public final Function0 onCloseTip;
    public final boolean showTip;
    public final boolean showBanner;
    public final boolean fullScreen;
    /**
     * Compose change bits for AlbumScreenView's parameters, split over changed, changed1 and
     * changed2 because one int holds bits for only a limited number of parameters.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    /**
     * Bit mask of which parameters took their default values; it is passed to the replay
     * unchanged.
     */
    public final int defaults;

    public AlbumGridComposable(String title, boolean expanded, BucketItem bucket, List buckets, List items, Function1 onBucketSelected, Function2 onItemClick, Function1 onItemSelected, Function0 onBack, boolean batchMode, boolean supportsVideo, boolean proMode, boolean loading, boolean permissionDenied, Function0 onConfirm, Function0 onRequestPermission, List selectedItems, Function0 onClearSelection, Function1 onRemoveSelected, int maxCount, Integer limit, MediaType mediaType, boolean showTabs, Function0 onShowTip, Function0 onCloseTip, boolean showTip, boolean showBanner, boolean fullScreen, int changed, int changed1, int changed2, int defaults) {
        this.title = title;
        this.expanded = expanded;
        this.bucket = bucket;
        this.buckets = buckets;
        this.items = items;
        this.onBucketSelected = onBucketSelected;
        this.onItemClick = onItemClick;
        this.onItemSelected = onItemSelected;
        this.onBack = onBack;
        this.batchMode = batchMode;
        this.supportsVideo = supportsVideo;
        this.proMode = proMode;
        this.loading = loading;
        this.permissionDenied = permissionDenied;
        this.onConfirm = onConfirm;
        this.onRequestPermission = onRequestPermission;
        this.selectedItems = selectedItems;
        this.onClearSelection = onClearSelection;
        this.onRemoveSelected = onRemoveSelected;
        this.maxCount = maxCount;
        this.limit = limit;
        this.mediaType = mediaType;
        this.showTabs = showTabs;
        this.onShowTip = onShowTip;
        this.onCloseTip = onCloseTip;
        this.showTip = showTip;
        this.showBanner = showBanner;
        this.fullScreen = fullScreen;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The runtime passes the Composer first and a boxed Integer second; the replayed flags are
        // rebuilt from the captured fields.
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        // Only the first flag word gets its lowest bit set, which Compose reads as a forced
        // recomposition; changed1 and changed2 go through updateChangedFlags as they are.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        // The Composer follows the 28 UI arguments, then come the three flag words and defaults,
        // matching AlbumScreenView's trailing parameters.
        AlbumScreenViewKt.AlbumScreenView(this.title, this.expanded, this.bucket, this.buckets, this.items, this.onBucketSelected, this.onItemClick, this.onItemSelected, this.onBack, this.batchMode, this.supportsVideo, this.proMode, this.loading, this.permissionDenied, this.onConfirm, this.onRequestPermission, this.selectedItems, this.onClearSelection, this.onRemoveSelected, this.maxCount, this.limit, this.mediaType, this.showTabs, this.onShowTip, this.onCloseTip, this.showTip, this.showBanner, this.fullScreen, composer, updatedFlags, updatedFlags1, updatedFlags2, this.defaults);
        return Unit.INSTANCE;
    }
}
