/*
 * When the share script has a handler, closes a pending wait dialog through that handler if
 * mIsWaitingDialog is set. It then logs the title, image path and share type, and calls
 * onShareResult when lock() returns non-null. If the script has no handler, nothing is done.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.utils.WebViewUtils;

import listener.ScriptListener;

public final class SharePhotoTask implements Runnable {
    public final MTCommandSharePhotoScript script;
    public final String imagePath;
    public final int type;

    public SharePhotoTask(MTCommandSharePhotoScript sharePhotoScript, String imagePath, int type) {
        script = sharePhotoScript;
        this.imagePath = imagePath;
        this.type = type;
    }

    @Override
    public void run() {
        ScriptListener handler = script.handler;
        if (handler != null) {
            if (script.mIsWaitingDialog) {
                script.lock();
                handler.onDialogDismissed();
            }
            StringBuilder builder = new StringBuilder("onWebViewSharePhoto [title]");
            builder.append(script.mTitle).append(" [img]").append(imagePath).append(" [type]");
            WebViewUtils.logDebug("MTScript", builder.append(type).toString());
            // The handler is read again from script.handler here, not from the local copy above.
            if (script.lock() != null) {
                script.handler.onShareResult();
            }
        }
    }
}
