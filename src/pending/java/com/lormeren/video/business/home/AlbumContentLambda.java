/*
 * Redraws AlbumItem for a single album entry. It keeps a BucketItem, its selected flag and a click
 * callback, and passes them on each time Compose invokes it with a Composer. The selected flag is
 * fixed at construction, so a change of selection needs a new instance.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.business.album.BucketItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AlbumContentLambda implements Function2 {
    public final BucketItem albumItem;
    public final boolean isSelected;
    public final Function0 onClick;
    public AlbumContentLambda(BucketItem bucketItem, boolean bl2, Function0 function0, int changed) {
        this.albumItem = bucketItem;
        this.isSelected = bl2;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // The fixed mask 1 carries only the force bit, so AlbumItem re-runs instead of skipping,
        // whatever the caller reports as changed.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)1);
        // The three stored values go out in constructor order, followed by the Composer and the
        // mask.
        HomeScreenKt3.AlbumItem(this.albumItem, this.isSelected, this.onClick, composer, n2);
        return Unit.INSTANCE;
    }
}
