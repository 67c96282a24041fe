/*
 * Records an analytics event sent by the page. When eventId is non-empty and the activity is
 * present, the event is logged through the shared analytics logger with the type parsed as an
 * integer. When analytics is disabled, the event id goes to the script listener's onOldEvent
 * instead. The handler script runs afterwards, including for an empty eventId.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;

import integration.AnalyticsLogger;
import integration.AnalyticsManager;

public final class MTCommandCountScript extends ScriptHandler {

	public MTCommandCountScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				if (!TextUtils.isEmpty(model.eventId)) {
					// A missing activity returns before the handler script runs, so unlike an
					// empty eventId, this case gets no callback.
					if (MTCommandCountScript.this.getActivity2() == null) {
						return;
					}

					if (AnalyticsManager.instance.isAnalyticsEnabled()) {
						final AnalyticsLogger analyticsLogger = AnalyticsManager.analyticsLogger;
						// A type of "3" logs with 3, and a null type also makes parseInt throw,
						// which leaves 1.
						int tempType = 1;
						try {
							tempType = Integer.parseInt(model.type);
						} catch (Exception e) {
							// keeps the default type when model.type is not a number
						}
						analyticsLogger.logEvent(tempType, model.eventId, model.attributes);
					} else {
						final CommonWebView webView = MTCommandCountScript.this.getWebView();
						if (webView != null) {
							webView.getWebPageLogEventListener();
						}
						// The listener fallback is used only when analytics is disabled, and only
						// if a listener is set.
						if (MTCommandCountScript.this.handler != null) {
							MTCommandCountScript.this.handler.onOldEvent(model.eventId);
						}
					}
				}
				MTCommandCountScript.this.runScript(getHandlerScript());
			}
		});
		return true;
	}

	public static class Model implements UnProguard {
		public String type;
		public String eventId;
		public HashMap<String, String> attributes;
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}
}
