/*
 * Receives the parsed login Model, logs it through its toString, and calls
 * AlertDialogUpdate.getInstance().
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.core.AlertDialogUpdate;
import com.renvozo.webview.utils.WebViewUtils;

/**
 * 处理登录命令的参数回调
 */
public final class MTCommandOpenLoginScriptCallback extends ScriptHandler.ModelCallback<MTCommandOpenLoginScript.Model> {

    public MTCommandOpenLoginScriptCallback(Class<MTCommandOpenLoginScript.Model> modelClass) {
        super(modelClass);
    }

    @Override
    public final void onModelParsed(MTCommandOpenLoginScript.Model value) {
        WebViewUtils.logVerbose("CommonWebView", "MTCommandOpenLoginScript onReceiveValue " + value);

        AlertDialogUpdate.getInstance();
    }

}
