/*
 * Handles a page-count command: it parses type and page_id, and runs the handler script only while
 * the web view is still present.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

public final class MTCommandCountPageScript extends ScriptHandler {

	public MTCommandCountPageScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				final CommonWebView webView = MTCommandCountPageScript.this.getWebView();
				// A null web view ends the command silently, with no callback to the page.
				if (webView != null) {
					webView.getWebPageTimeEventListener();
					MTCommandCountPageScript.this.runScript(MTCommandCountPageScript.this.getHandlerScript());
				}
			}
		});
		return true;
	}

	public static class Model implements UnProguard {
		public String type;
		public String page_id;
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}
}
