/*
 * Receives the page's share metadata (title, description, image URL and link), logs it with the
 * decoded command URI, and hands it to the ScriptListener's onSharePageInfo. This is a blocking
 * command. It returns true as soon as parsing is requested; the listener call happens later, in
 * the parse callback.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import listener.ScriptListener;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

public final class MTCommandSharePageInfoScript extends ScriptHandler {

    public MTCommandSharePageInfoScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        getParams2(false, new ScriptHandler.ModelCallback<Model>(Model.class) {
            @Override
            public final void onModelParsed(Model model) {
                String shareContent = model.description;
                String shareImageUrl = model.image;
                String link = model.link;
                // Decoding the URI makes escaped query text readable in the verbose log, and a
                // null uri prints as null.
                String sb = "title==" + model.title +
                        "==localUri=" + (uri == null ? null : Uri.decode(uri.toString())) +
                        " shareContent=" + shareContent +
                        " shareImageUrl=" + shareImageUrl +
                        " link:" + link;
                WebViewUtils.logVerbose("MTScript", sb);
                Activity activity = getActivity2();
                ScriptListener listener = handler;
                // Without a listener or a live activity the metadata is only logged. This command
                // sends the page no reply in either case.
                if (listener != null && activity != null) {
                    listener.onSharePageInfo(model.title, shareContent, shareImageUrl, link);
                }
            }
        });
        return true;
    }

    public static class Model implements UnProguard {
        public String title;
        public String description;
        public String image;
        public String link;
    }

}
