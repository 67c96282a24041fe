/*
 * Receives the result of a single-permission request, records a PermissionState on the given
 * Permission, and resumes a suspended coroutine with that same Permission object.
 */
package com.nordadex.androidx.permission.core;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

public final class PermissionResultCallback2<O> implements ActivityResultCallback<Boolean> {

    public final Function1<Permission, Boolean> rationaleCheck;

    public final Permission permission;

    public final CancellableContinuation<Permission> continuation;

    public PermissionResultCallback2(Function1<Permission, Boolean> rationaleCheck, Permission permission, CancellableContinuation<Permission> continuation) {
        this.rationaleCheck = rationaleCheck;
        this.permission = permission;
        this.continuation = continuation;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // The rationale check runs on every result, including granted ones; granted is unboxed
        // below, so a null result throws.
        boolean rationale = rationaleCheck.invoke(permission);
        // Granted wins; otherwise a true rationale gives DENIED and a false one PROHIBITED, e.g.
        // granted=false, rationale=false yields PROHIBITED.
        permission.setState(granted ? PermissionState.GRANTED : (!rationale ? PermissionState.PROHIBITED : PermissionState.DENIED));
        // A cancelled or already completed continuation is not resumed, so a late result only
        // updates the state.
        if (continuation.isActive()) {
            // A successful Result is the value itself on the JVM.
            continuation.resumeWith(permission);
        }
    }

}
