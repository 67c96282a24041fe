/*
 * Downloads a named H5 module zip. After url and module are checked, the UriUtils.class lock and
 * the shared UriUtils.isDownloading flag let only one module download start at a time. The zip
 * name comes from the url. If it equals the name stored for that module in the WEB_H5 preferences,
 * nothing more is done. Otherwise the stored name is cleared, a Download/module directory under
 * the modular root is resolved, an uncompress refresh may be posted to the UI thread, and the
 * download is handed to the script listener. The handler script runs after every path.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.ModularUncompressRunnable;
import fileio.FileNameUtils;
import com.renvozo.webview.utils.ConfigHolder;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.UriUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;
import java.io.IOException;

import listener.ScriptListener;

public final class MTCommandDownloadModularScript extends ScriptHandler {

	public MTCommandDownloadModularScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				final String url = model.url;
				final String module = model.module;
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(module)) {
					MTCommandDownloadModularScript.this.getActivity2();
					final CommonWebView webView = MTCommandDownloadModularScript.this.getWebView();
					final ScriptListener listener = MTCommandDownloadModularScript.this.handler;
					final boolean disableRefresh = model.disableRefresh;
					// The flag is read and set under one lock, so two commands cannot both pass
					// the check. A command arriving during a download goes straight on to the
					// handler script.
					synchronized (UriUtils.class) {
						if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(url) && !UriUtils.isDownloading) {
							UriUtils.isDownloading = true;
							// The zip file name is the url-derived name with .zip appended.
							final String zipName = FileNameUtils.fromUrl(url) + ".zip";
							String savedZipName;
							if (TextUtils.isEmpty(module)) {
								savedZipName = null;
							} else {
								// The key joins the fixed prefix with the upper-cased module, so
								// module topic reads KEY_TOPIC_NEW_ZIP_FILE_NAMETOPIC.
								final String key = "KEY_TOPIC_NEW_ZIP_FILE_NAME" + module.toUpperCase();
								savedZipName = BaseApplication.getApplication().getApplicationContext()
										.getSharedPreferences("WEB_H5", 0).getString(key, null);
							}
							if (zipName.equals(savedZipName)) {
								// this zip is already the stored one
								UriUtils.isDownloading = false;
							} else {
								if (!TextUtils.isEmpty(module)) {
									final String key = "KEY_TOPIC_NEW_ZIP_FILE_NAME" + module.toUpperCase();
									// With the stored name cleared, a later command with this zip
									// name no longer matches until the name is stored again.
									BaseApplication.getApplication().getApplicationContext()
											.getSharedPreferences("WEB_H5", 0).edit().putString(key, null).apply();
								}
								File moduleDir = null;
								final File rootDir = UriUtils.getModularRootDir();
								if (rootDir != null) {
									moduleDir = resolveModuleDir(rootDir, module);
								}
								// When there is no root directory, or the module resolves outside
								// Download, the work ends here and the flag is reset.
								if (moduleDir == null) {
									UriUtils.isDownloading = false;
								} else {
									final File zipFile = new File(moduleDir, zipName);
									WebViewUtils.logVerbose("MTCommandWebH5Utils",
											"downloadModule: savePath " + zipFile.getAbsolutePath());
									// Refreshes on the UI thread only when refresh is allowed and
									// the web view's activity is alive.
									if (!disableRefresh && webView != null && webView.isActivityAlive()) {
										webView.getActivity().runOnUiThread(new ModularUncompressRunnable(webView, 1002));
									}
									// The listener path leaves isDownloading set when it returns.
									if (listener != null) {
										zipFile.getAbsolutePath();
										listener.downloadModular(new ConfigHolder(disableRefresh, webView));
									} else {
										// Without a listener no download is handed off, so the
										// flag is reset to let later commands start one.
										UriUtils.isDownloading = false;
									}
								}
							}
						}
					}
				}
				MTCommandDownloadModularScript.this.runScript(getHandlerScript());
			}
		});
		return true;
	}

	/**
	 * Returns Download/module under rootDir only when its canonical path stays inside the
	 * canonical Download directory; module ../x leaves it and gives null. The trailing separator
	 * stops a sibling such as Download2 from passing the prefix test. An IOException is logged and
	 * also gives null.
	 */
	private static File resolveModuleDir(final File rootDir, final String module) {
		final File downloadDir = new File(rootDir, "Download");
		final File dir = new File(downloadDir, module);
		try {
			final String basePath = downloadDir.getCanonicalPath() + File.separator;
			if (dir.getCanonicalPath().startsWith(basePath)) {
				return dir;
			}
		} catch (IOException e) {
			WebViewUtils.logException("CommonWebView", e.toString(), e);
		}
		return null;
	}

	public static class Model implements UnProguard {
		public String url;
		public String module;
		/**
		 * Defaults to false, so the refresh is allowed unless the page disables it.
		 */
		public boolean disableRefresh;
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}
}
