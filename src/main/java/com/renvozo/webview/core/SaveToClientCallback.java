/*
 * Finishes a deferred save requested by the "MTJs:saveToClient" prompt. It passes the stored
 * prompt value to ImageSaver.saveToClient only when the first permission result is granted.
 */
package com.renvozo.webview.core;

import android.content.pm.PackageManager;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;
import com.renvozo.webview.mtscript.ImageSaver;

import java.util.List;

public final class SaveToClientCallback implements RequestPermissionDialogFragment.PermissionResultCallback {

    public final String content;

    public SaveToClientCallback(String content) {
        this.content = content;
    }

    @Override
    public final void onPermissionsResult(List permissions, int[] grantResults) {
        // An empty result, as when the request is dismissed, or a denial leaves the content
        // unsaved.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ImageSaver.saveToClient(content);
    }
}
