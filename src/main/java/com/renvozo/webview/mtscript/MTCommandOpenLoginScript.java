/*
 * Login command: parses the page's params into a Model and hands them to
 * MTCommandOpenLoginScriptCallback, which does the rest. isBlocking returns false for this
 * command, unlike the camera, open-app and web-view commands.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * 用户登录.
 */
public final class MTCommandOpenLoginScript extends ScriptHandler {

    public static class Model implements UnProguard {

        /**
         * Login type sent by the page; in this class it only appears in toString.
         */
        public int type;


        @Override
        public String toString() {
            return "Model{" +
                    "type=" + type +
                    '}';
        }
    }

    public MTCommandOpenLoginScript(final Activity activity, final CommonWebView commonWebView,
                             final Uri uri) {
        super(activity, commonWebView, uri);


    }

    @Override
    public final boolean isBlocking() {
        return false;
    }

    @Override
    public final boolean isEnabled() {

        getParams(
                false,
                new MTCommandOpenLoginScriptCallback(Model.class));

        return true;
    }
}
