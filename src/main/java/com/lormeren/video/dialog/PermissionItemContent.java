/*
 * Composable body that draws one PermissionDialogKt.PermissionItem for the captured permission.
 */
package com.lormeren.video.dialog;

import com.nordadex.androidx.permission.core.Permission;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PermissionItemContent implements Function2<Object, Object, Unit> {
    public final Permission $permission;

    public PermissionItemContent(Permission permission, int changed) {
        this.$permission = permission;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Composer $composer = (Composer) obj;
        // The mask comes from the constant 1, so each call passes the same value; the
        // constructor's changed argument is not stored.
        int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(1);
        PermissionDialogKt.PermissionItem(this.$permission, $composer, $changed$iv);
        return Unit.INSTANCE;
    }
}
