/*
 * Handles the loading-indicator command: it parses a show flag, and when an activity exists it
 * runs the handler script, first calling showLoading if a listener is set.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

public final class MTCommandLoadingScript extends ScriptHandler {

	public MTCommandLoadingScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(true, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				// With no activity the page gets no callback at all.
				if (MTCommandLoadingScript.this.getActivity2() == null) {
					return;
				}

				// showLoading is called only when model.show is set.
				if (model.show && MTCommandLoadingScript.this.handler != null) {
					MTCommandLoadingScript.this.handler.showLoading();
				}
				MTCommandLoadingScript.this.runScript(getHandlerScript());
			}
		});
		return true;
	}

	public static class Model implements UnProguard {
		public boolean show;
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}
}
