package com.nordadex.uikit.ipermission;

import java.util.List;

/**
 * Receives the results of one permission request, one entry per permission.
 */
public interface PermissionResultCallBack {
    void onPermissionResult(List<PermissionResult> permissionResultList);
}
