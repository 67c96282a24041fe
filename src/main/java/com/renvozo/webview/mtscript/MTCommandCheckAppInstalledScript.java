/*
 * Answers the page's question of which apps are installed. For each package name in the parameters
 * it asks AppInstallChecker, then replies through a javascript: MTJs.postMessage call that carries
 * this command's handler id, the platform android and an apps array. The array holds one 1 or 0
 * per package, in the order the packages were given.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apps.AppInstallChecker;

public final class MTCommandCheckAppInstalledScript extends ScriptHandler {

	public MTCommandCheckAppInstalledScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new ModelCallback<MTCommandCheckAppInstalledScript.Model>(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				// A null or empty package list sends no reply, so the page's handler is not called
				// in that case.
				if (model.packages != null && model.packages.size() > 0) {
					final List<String> packages = model.packages;
					final List<Integer> list = new ArrayList<>();
					for (final String packageName : packages) {
						list.add(AppInstallChecker.isInstalled(packageName) ? 1 : 0);
					}
					// Arrays.toString yields a JS array literal; for packages [a, b] with only a
					// installed, the script posts apps:[1, 0].
					MTCommandCheckAppInstalledScript.this.runScript(
							"javascript:MTJs.postMessage({handler:" + MTCommandCheckAppInstalledScript.this.getHandlerId() + ",result:{platform:'android',apps:" + Arrays.toString(list.toArray()) + "}});");
				}
			}
		});
		return true;
	}

	public static class Model implements UnProguard {
		public List<String> schemes;
		public List<String> packages;
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}
}
