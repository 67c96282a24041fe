/*
 * Restart lambda for AlbumMediaContent: it stores the album grid's state and callbacks and, when
 * Compose invokes it with a Composer, calls AlbumMediaContent again. The call passes bucket,
 * buckets, items, the three item callbacks, selectedItems, batchMode, maxCount, permissionDenied,
 * loading and onRequestPermission, then Modifier.Companion as the modifier.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumGridComposable2 implements Function2 {
    public final boolean expanded;
    public final BucketItem bucket;
    public final List buckets;
    public final List items;
    public final Function1 onBucketSelected;
    public final Function2 onItemClick;
    public final Function1 onItemSelected;
    public final List selectedItems;
    public final boolean batchMode;
    public final Function0 onConfirm;
    public final Function1 onRemoveSelected;
    public final Function0 onClearSelection;
    public final Function0 onRequestPermission;
    public final int maxCount;
    public final Integer limit;
    public final MediaType mediaType;
    public final boolean loading;
    public final boolean permissionDenied;

    public AlbumGridComposable2(boolean expanded, BucketItem bucket, List buckets, List items, Function1 onBucketSelected, Function2 onItemClick, Function1 onItemSelected, List selectedItems, boolean batchMode, Function0 onConfirm, Function1 onRemoveSelected, Function0 onClearSelection, Function0 onRequestPermission, int maxCount, Integer limit, MediaType mediaType, boolean loading, boolean permissionDenied, int changed) {
        this.expanded = expanded;
        this.bucket = bucket;
        this.buckets = buckets;
        this.items = items;
        this.onBucketSelected = onBucketSelected;
        this.onItemClick = onItemClick;
        this.onItemSelected = onItemSelected;
        this.selectedItems = selectedItems;
        this.batchMode = batchMode;
        this.onConfirm = onConfirm;
        this.onRemoveSelected = onRemoveSelected;
        this.onClearSelection = onClearSelection;
        this.onRequestPermission = onRequestPermission;
        this.maxCount = maxCount;
        this.limit = limit;
        this.mediaType = mediaType;
        this.loading = loading;
        this.permissionDenied = permissionDenied;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        // The flag word is built from the constant 1 rather than a captured value, so every replay
        // starts from the same forced flags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The argument order differs from the field order, with permissionDenied before loading
        // and onRequestPermission after both, so keep it aligned with AlbumMediaContent's
        // signature rather than with the fields; the trailing 0 sits where the other wrappers pass
        // their defaults mask.
        AlbumScreenViewKt.AlbumMediaContent(this.bucket, this.buckets, this.items, this.onBucketSelected, this.onItemClick, this.onItemSelected, this.selectedItems, this.batchMode, this.maxCount, this.permissionDenied, this.loading, this.onRequestPermission, Modifier.Companion, composer, updatedFlags, 0);
        return Unit.INSTANCE;
    }
}
