package com.renvozo.webview.core;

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
        ImageSaver.saveToClient(content);
    }
}
