/*
 * Composable body that draws PermissionDialogKt.PermissionDialog for the captured permission
 * array, cancelable flag and close callback.
 */
package com.lormeren.video.dialog;

import com.nordadex.androidx.permission.core.Permission;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PermissionDialogContent implements Function2<Object, Object, Unit> {
    public final int $changed;
    public final int $default;
    /**
     * The array reference is stored and passed on as is; this class makes no copy of it.
     */
    public final Permission[] $permissions;
    public final boolean $cancelable;
    public final Function0<Unit> $onClose;

    public PermissionDialogContent(Permission[] permissions, boolean cancelable, Function0<Unit> onClose, int changed, int defaultFlags) {
        this.$permissions = permissions;
        this.$cancelable = cancelable;
        this.$onClose = onClose;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Composer $composer = (Composer) obj;
        // The captured change mask gets its low bit set, so 0 becomes 1 and 6 becomes 7, before
        // updateChangedFlags adjusts it; the default mask goes on unchanged.
        int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        PermissionDialogKt.PermissionDialog(this.$permissions, this.$cancelable, this.$onClose, $composer, $changed$iv, this.$default);
        return Unit.INSTANCE;
    }
}
