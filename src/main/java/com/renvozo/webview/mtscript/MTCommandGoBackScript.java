/*
 * Handles the page's back command. It steps back in WebView history when there is an entry to
 * return to, and otherwise finishes the host activity, so back on the first page closes the
 * screen. It always returns true.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

@SuppressWarnings("unused")
public final class MTCommandGoBackScript extends ScriptHandler {

	public MTCommandGoBackScript(Activity activity, CommonWebView webView, Uri uri) {
		super(activity, webView, uri);
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}

	@Override
	public final boolean isEnabled() {
		CommonWebView webView = getWebView();
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			Activity activity = getActivity2();
			if (activity != null)
				activity.finish();
		}
		return true;
	}

}
