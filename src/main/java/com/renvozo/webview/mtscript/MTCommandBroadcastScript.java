/*
 * Turns a page command into an Android broadcast. The raw parameter JSON is parsed by hand into an
 * action and a data string, and the action must start with the com.renvozo prefix. The broadcast
 * carries the data, the web view's current URL and a receiver permission built from the package
 * name. The handler script runs only after a broadcast has been sent.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import org.json.JSONObject;

public final class MTCommandBroadcastScript extends ScriptHandler {

	public MTCommandBroadcastScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new ModelCallback<MTCommandBroadcastScript.Model>(Model.class) {
			@Override
			public final void dispatchJson(String json) {
				if (json == null) {
					return;
				}
				Model model = new Model();
				try {
					final JSONObject jsonObject = new JSONObject(json);
					// optString gives an empty string for a missing key, so a JSON object without
					// an action is also rejected by the prefix check.
					model.action = jsonObject.optString("action");
					model.data = jsonObject.optString("data");
				} catch (Exception e) {
				}
				onModelParsed(model);
			}

			@Override
			public final void onModelParsed(final Model model) {
				// Only actions with the com.renvozo prefix are sent. Any other action returns
				// without running the handler script.
				if (TextUtils.isEmpty(model.action) || !model.action.startsWith("com.renvozo")) {
					return;
				}

				try {
					Context context = MTCommandBroadcastScript.this.getActivity2();
					if (context != null) {
						Intent intent = new Intent(model.action);
						if (model.data != null) {
							intent.putExtra("data", model.data);
						}
						intent.putExtra("source_url", MTCommandBroadcastScript.this.getWebView().getUrl());
						// Only receivers that hold the permission named by the package name plus
						// .MT_ACCOUNT_LOGIN get this broadcast; package com.example gives
						// com.example.MT_ACCOUNT_LOGIN.
						context.sendBroadcast(intent, context.getPackageName() + ".MT_ACCOUNT_LOGIN");
						WebViewUtils.logVerbose("MTScript", "send broadcast - action:" + model.action + " data:" + model.data + " url: " + intent.getStringExtra("source_url"));
						MTCommandBroadcastScript.this.runScript(getHandlerScript());
					}
				} catch (Exception e) {
					// A failure while sending is only logged, and the handler script is then
					// skipped.
					WebViewUtils.logException("CommonWebView", e.toString(), e);
				}
			}
		});
		return true;
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}

	public static class Model implements UnProguard {
		public String action;
		public String data;

		@Override
		public String toString() {
			return "Model{" +
					"action='" + action + '\'' +
					", data='" + data + '\'' +
					'}';
		}
	}

}
