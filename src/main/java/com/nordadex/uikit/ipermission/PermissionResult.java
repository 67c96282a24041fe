/*
 * Pairs one permission name with whether its request succeeded, a mutable value that result
 * callbacks read through isSuccess.
 */
package com.nordadex.uikit.ipermission;

/**
 * 权限结果
 */
public class PermissionResult {
    /**
     * 单个权限名称，如{@link android.Manifest.permission#READ_EXTERNAL_STORAGE}
     */
    private String permission;
    /**
     * A single false here makes EnsureAllPermissionCallBack report the whole set as not enabled.
     */
    private boolean isSuccess;

    public PermissionResult(String permission, boolean isSuccess) {
        this.permission = permission;
        this.isSuccess = isSuccess;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        // Produces text in the form PermissionResult{permission='p', isSuccess=true}.
        return "PermissionResult{" +
                "permission='" + permission + '\'' +
                ", isSuccess=" + isSuccess +
                '}';
    }
}
