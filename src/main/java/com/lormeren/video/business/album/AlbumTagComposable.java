/*
 * Restart lambda for BucketSelector: it holds the bucket list, the selected bucket and the
 * selection callback, and on invoke calls BucketSelector again with them and the supplied
 * Composer. The lowest bit of changed is set first so the replay recomposes.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumTagComposable implements Function2 {
    public final List buckets;
    public final BucketItem selectedBucket;
    public final Function1 onBucketSelected;
    public final int changed;

    public AlbumTagComposable(List buckets, BucketItem selectedBucket, Function1 onBucketSelected, int changed) {
        this.buckets = buckets;
        this.selectedBucket = selectedBucket;
        this.onBucketSelected = onBucketSelected;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AlbumScreenViewKt.BucketSelector(this.buckets, this.selectedBucket, this.onBucketSelected, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
