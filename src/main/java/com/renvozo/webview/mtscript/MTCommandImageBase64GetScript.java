/*
 * Handles a request for an image as Base64: the pic value from the parameters goes, together with
 * this script, into an ImageBase64Task started through KotlinKtx.executeRunnable. This class runs
 * no handler script itself.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.UnProguard;

import tasks.ImageBase64Task;

public final class MTCommandImageBase64GetScript extends ScriptHandler {

	public MTCommandImageBase64GetScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				KotlinKtx.executeRunnable(new ImageBase64Task(1, MTCommandImageBase64GetScript.this, model));
			}
		});
		return true;
	}

	public static class Model implements UnProguard {
		public String pic;
	}


	@Override
	public final boolean isBlocking() {
		return false;
	}
}
