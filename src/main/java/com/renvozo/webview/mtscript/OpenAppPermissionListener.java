/*
 * Handles a permission result by resuming the open-app command. Whatever the result, it calls
 * handleOpenApp on the stored script with the stored model and false.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class OpenAppPermissionListener implements RequestPermissionDialogFragment.PermissionResultCallback {
    public final MTCommandOpenAppScript script;
    public final MTCommandOpenAppScript.Model model;

    public OpenAppPermissionListener(MTCommandOpenAppScript script, MTCommandOpenAppScript.Model model) {
        this.script = script;
        this.model = model;
    }

    @Override
    public void onPermissionsResult(List permissions, int[] grantResults) {
        script.handleOpenApp(model, false);
    }
}
