/*
 * Renders one share platform row. Each invoke casts its first argument to Composer and calls
 * ItemComposablesKt.SharePlatformItem with the captured platform and click callback.
 */
package com.lormeren.video.composable;

import com.lormeren.video.business.save.SharePlatform;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SharePlatformContent implements Function2<Object, Object, Unit> {
    public final SharePlatform platform;
    public final Function1 onPlatformClick;

    /**
     * The trailing int is not stored.
     */
    public SharePlatformContent(SharePlatform sharePlatform, Function1 function1, int i) {
        this.platform = sharePlatform;
        this.onPlatformClick = function1;
    }

    @Override
    public final Unit invoke(Object items, Object index) {
        final Composer composer = (Composer) items;
        ((Integer)index).intValue();
        // Always RecomposeScopeImplKt.updateChangedFlags(1), whatever int the constructor received.
        final int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ItemComposablesKt.SharePlatformItem(this.platform, this.onPlatformClick, composer, changed);
        return Unit.INSTANCE;
    }
}
