/*
 * Lets the page set the host's title. The parsed content is passed to the WebView's
 * WebChromeClient.onReceivedTitle as if the page had loaded a new title, and then the handler's
 * reply script is run.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

@SuppressWarnings("unused")
public final class MTCommandSetTitleScript extends ScriptHandler {

	public MTCommandSetTitleScript(Activity activity, CommonWebView webView, Uri uri) {
		super(activity, webView, uri);
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}

	@Override
	public final boolean isEnabled() {
		getParams2(false, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(Model model) {
				WebView webView = getWebView();
				if (webView != null) {
					WebChromeClient webChromeClient = webView.getWebChromeClient();
					if (webChromeClient != null) {
						// A missing content becomes an empty title, so the chrome client never
						// receives null.
						if (model.content == null)
							model.content = "";
						webChromeClient.onReceivedTitle(webView, model.content);

					}
				}
				// The reply is issued whether or not the title was delivered.
				runScript(getHandlerScript());
			}
		});
		return true;

	}

	public static class Model implements UnProguard {
		public String content;
	}
}
