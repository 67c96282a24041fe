/*
 * Opens a URL from the page, either inside the app through the script listener's openWebView (type
 * 1) or in an outside app through ACTION_VIEW (type 2). After dispatching, it reports back to the
 * page: by the handler script, or by an error callback when islocal is set and the file is
 * missing.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.JsonUtils;
import com.renvozo.webview.utils.UnProguard;
import files.FileUtils;
import listener.ScriptListener;

import java.util.HashMap;

/**
 * 打开H5
 */
public final class MTCommandOpenWebViewScript extends ScriptHandler {

    public static class Model implements UnProguard {

        public String url;

        /**
         * 打开方式 1. 应用内页面, 2. 系统浏览器
         */
        public int type;

        /*** 可为空 */
        public HashMap data;

        public boolean show_shareButton;
        public boolean hideHeader;
        public boolean islocal;
    }

    public MTCommandOpenWebViewScript(final Activity activity, final CommonWebView commonWebView,
                               final Uri uri) {
        super(activity, commonWebView, uri);
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    @Override
    public final boolean isEnabled() {

        getParams(
                false,
                new ModelCallback<Model>(Model.class) {
                    @Override
                    public final void onModelParsed(Model model) {

                        final String url = model.url;
                        int frameType = model.type;

                        // Any other type is treated as in-app; for example, a missing type (0) or
                        // type 3 both become 1.
                        if (frameType != 1 && frameType != 2) {
                            frameType = 1;
                        }

                        switch (frameType) {

                            case 1:
                                // ToggleState carries hideHeader into openWebView;
                                // show_shareButton is not read here.
                                ToggleState toggleState = new ToggleState();
                                toggleState.enabled = model.hideHeader;
                                HashMap data = model.data;
                                if (data != null) {
                                    JsonUtils.getGson().toJson(data);
                                }
                                Activity activity = getActivity();
                                ScriptListener scriptListener = handler;
                                if (scriptListener != null && activity != null) {
                                    scriptListener.openWebView(activity,url, toggleState);
                                }
                                break;
                            case 2:
                                Activity loadActivity = getActivity();
                                // An empty URL or a missing activity skips the outside view
                                // without any error to the page.
                                if (loadActivity != null && !TextUtils.isEmpty(url)) {
                                    Uri webUri = Uri.parse(url);
                                    loadActivity.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
                                }
                                break;
                        }
                        // This check runs after the URL is opened, so with islocal a missing file
                        // still opens before the error callback. islocal makes url be treated as a
                        // file path.
                        if (model.islocal && !FileUtils.fileExists(model.url)) {
                            runScript(WebViewScriptUtils.buildErrorCallback(getHandlerId()));
                            return;
                        }
                        // Success is reported by running the handler's script in the page.
                        runScript(getHandlerScript());
                    }
                });
        return true;
    }
}
