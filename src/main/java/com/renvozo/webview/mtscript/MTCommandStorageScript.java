/*
 * Handles the page's local-storage get and set commands. The JSON params are parsed by hand into
 * key and value, and the URI host picks the operation. "localstorageget" reads the key in a
 * StorageReadTask; any other host writes the model in a StorageWriteTask. Both run through
 * KotlinKtx.executeRunnable.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import org.json.JSONObject;

/**
 * 缓存处理
 */
public final class MTCommandStorageScript extends ScriptHandler {

	public MTCommandStorageScript(Activity activity, CommonWebView webView, Uri uri) {
		super(activity, webView, uri);
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}

	@Override
	public final boolean isEnabled() {
		// When isTrustedUrl() is false, only a warning is logged, and the command still returns
		// true.
		if (!isTrustedUrl()) {
			WebViewUtils.logWarning("MTScript", "current url is not in WHITE LIST.");
			return true;
		}

		getParams2(false, new ModelCallback<Model>(Model.class) {

			@Override
			public final void dispatchJson(String jsonString) {
				if (jsonString == null)
					return;

				Model model = new Model();
				try {
					JSONObject json = new JSONObject(jsonString);
					// optString turns a missing key into an empty string. Malformed JSON leaves
					// both fields null, and the model is still passed on.
					model.key = json.optString("key");
					model.value = json.optString("value");
				} catch (Exception ignore) {
					// ignore
				}

				onModelParsed(model);
			}

			@Override
			public final void onModelParsed(Model model) {
				if (uri == null)
					return;

				String op = uri.getHost();
				if (op != null && "localstorageget".equals(op)) {
					String key = model.key;
					KotlinKtx.executeRunnable(new StorageReadTask(MTCommandStorageScript.this, key));
				} else {
					KotlinKtx.executeRunnable(new StorageWriteTask(MTCommandStorageScript.this, model));
				}
			}
		});

		return true;
	}

	public static class Model implements UnProguard {
		public String key;
		public String value;
	}

}
