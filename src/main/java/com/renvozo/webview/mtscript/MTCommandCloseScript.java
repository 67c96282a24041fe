/*
 * Handles the page command that closes the screen. It finishes the host activity when one is
 * attached and returns true in every case; it is a blocking command.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import listener.ScriptListener;

import com.renvozo.webview.core.CommonWebView;

@SuppressWarnings("unused")
public final class MTCommandCloseScript extends ScriptHandler {

	public MTCommandCloseScript(Activity activity, CommonWebView webView, Uri uri) {
		super(activity, webView, uri);
	}

	@Override
	public final boolean isBlocking() {
		return true;
	}

	@Override
	public final boolean isEnabled() {
		Activity activity = getActivity2();
		if (activity != null) {
			ScriptListener listener = handler;
			if (listener == null) {
				activity.finish();
				return true;
			}

			activity.finish();
		}
		return true;
	}

}
