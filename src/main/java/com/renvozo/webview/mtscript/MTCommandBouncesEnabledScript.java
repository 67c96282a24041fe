/*
 * Handles the page's bounce toggle: it reads a boolean value from the command parameters and
 * passes it to the script listener's setBouncesEnabled, but only when both the listener and the
 * activity are present.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import listener.ScriptListener;

public final class MTCommandBouncesEnabledScript extends ScriptHandler {

	public MTCommandBouncesEnabledScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(true, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(Model model) {

				final Activity activity = MTCommandBouncesEnabledScript.this.getActivity2();
				final ScriptListener listener = MTCommandBouncesEnabledScript.this.handler;
				if (listener != null && activity != null) {
					listener.setBouncesEnabled(model.value);
				}

				// The handler script runs whether or not the listener was reached, so the page is
				// always answered once the model is parsed.
				MTCommandBouncesEnabledScript.this.runScript(getHandlerScript());
			}
		});
		return true;
	}

	public static class Model implements UnProguard {
		/**
		 * Keeps Java's default of false when the parameters carry no value.
		 */
		boolean value;
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}
}
