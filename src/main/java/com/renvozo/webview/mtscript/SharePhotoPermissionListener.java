/*
 * Handles the permission result for the share-photo command. On any result it calls shareImage on
 * the owner's script with the model captured when permission was requested.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class SharePhotoPermissionListener implements RequestPermissionDialogFragment.PermissionResultCallback {
    public final MTCommandSharePhotoScript.SharePhotoScriptCallback owner;
    public final MTCommandSharePhotoScript.Model model;

    public SharePhotoPermissionListener(MTCommandSharePhotoScript.SharePhotoScriptCallback owner, MTCommandSharePhotoScript.Model model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onPermissionsResult(List permissions, int[] grantResults) {
        owner.script.shareImage(model);
    }
}
