/*
 * Composable body that draws SharePlatformDialog.SharePlatformContent with a captured enabled
 * flag, an int, a list of items and two callbacks, plus the caller's masks.
 */
package com.lormeren.video.dialog;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectionDialogContent implements Function2<Object, Object, Unit> {
    public final int $changed;
    public final int $default;
    public final boolean $enabled;
    /**
     * Raw List; its element type is not checked here, and the same reference is passed on.
     */
    public final List $items;
    public final Function1<Boolean, Unit> $onDialogVisibilityChanged;
    public final Function0<Unit> $onItemClick;
    /**
     * Holds an int under this name; it is passed on as the second argument.
     */
    public final int $onLongClick;

    public SelectionDialogContent(boolean enabled, int onLongClick, List items, Function1<Boolean, Unit> onDialogVisibilityChanged, Function0<Unit> onItemClick, int changed, int defaultFlags) {
        this.$enabled = enabled;
        this.$onLongClick = onLongClick;
        this.$items = items;
        this.$onDialogVisibilityChanged = onDialogVisibilityChanged;
        this.$onItemClick = onItemClick;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Composer $composer = (Composer) obj;
        int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // The visibility callback is cast to a raw Function1 for the call; the captured mask has
        // its low bit set, so 2 is passed through updateChangedFlags as 3.
        SharePlatformDialog.SharePlatformContent(this.$enabled, this.$onLongClick, this.$items, (Function1) this.$onDialogVisibilityChanged, this.$onItemClick, $composer, $changed$iv, this.$default);
        return Unit.INSTANCE;
    }
}
