package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import java.util.ArrayList;

/**
 * UriInterceptor is the base class of those who want to intercept URIs to deal with themselves.
 */
public abstract class UriInterceptor {

	public abstract boolean handleUri(CommonWebView webView, Uri uri);

	public abstract boolean handleActivityUri(Activity activity, CommonWebView webView, Uri uri);

	public static final ArrayList<UriInterceptor> handlers = new ArrayList<>();

	/**
	 * Returns a fresh list with null entries dropped, so callers can iterate it without touching
	 * handlers itself.
	 */
	public static synchronized ArrayList<UriInterceptor> copyHandlers() {
		final ArrayList<UriInterceptor> availableHandlers = new ArrayList<>();
		for (UriInterceptor uriInterceptor : handlers) {
			if (uriInterceptor != null) {
				availableHandlers.add(uriInterceptor);
			}
		}
		return availableHandlers;
	}
}
