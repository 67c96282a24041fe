/*
 * Collapses a list of per-permission results into one verdict, passing true to
 * onAllPermissionEnable only when every entry succeeded.
 */
package com.nordadex.uikit.ipermission;

import java.util.List;

/**
 * 确保所有权限都开启才成功的回调
 */
public abstract class EnsureAllPermissionCallBack implements PermissionResultCallBack {
    @Override
    public void onPermissionResult(List<PermissionResult> permissionResultList) {
        for (PermissionResult permissionResult : permissionResultList) {
            // The first failure reports false and stops, while an empty list reports true.
            if (!permissionResult.isSuccess()) {
                onAllPermissionEnable(false);
                return;
            }
        }
        onAllPermissionEnable(true);
    }

    public abstract void onAllPermissionEnable(boolean enable);
}
