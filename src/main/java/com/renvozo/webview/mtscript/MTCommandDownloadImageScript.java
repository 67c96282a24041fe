/*
 * Saves an image from the page's url. It needs a web view and a FragmentActivity. If storage
 * permission is already held, the shared download manager downloads the image with the application
 * context, the url and the showToast flag, and reports to a DownloadImageCallback bound to this
 * script. Otherwise the web view's script listener is asked to request WRITE_EXTERNAL_STORAGE with
 * a title and a description, and the answer goes to a DownloadImagePermissionListener built from
 * the callback and the parsed model.
 */
package com.renvozo.webview.mtscript;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.application.BaseApplication;
import com.lormeren.video.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.MTWebViewDownloadManager;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.Collections;
import java.util.List;

import listener.ScriptListener;

public final class MTCommandDownloadImageScript extends ScriptHandler {

	public MTCommandDownloadImageScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isBlocking() {
		return true;
	}

	/**
	 * The params callback of this script; its permission listeners reach the script through it.
	 */
	public abstract class DownloadImageCommandCallback extends ModelCallback<Model> {
		/**
		 * Needed because inside the anonymous callback, this is the callback and not the script.
		 */
		public final MTCommandDownloadImageScript script = MTCommandDownloadImageScript.this;

		public DownloadImageCommandCallback(Class<Model> modelClass) {
			super(modelClass);
		}
	}

	public static class Model implements UnProguard {
		@SerializedName("url")
		public String url;
		@SerializedName("showToast")
		public boolean showToast = true;
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new DownloadImageCommandCallback(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				final CommonWebView webView = MTCommandDownloadImageScript.this.getWebView();
				final Context context = MTCommandDownloadImageScript.this.getActivity2();
				// Without a web view, or with an activity that is not a FragmentActivity, the
				// command is dropped; the permission request below casts to FragmentActivity.
				if (webView == null || !(context instanceof FragmentActivity)) {
					return;
				}

				if (WebViewUtils.hasStoragePermission(context)) {
					final Application application = BaseApplication.getApplication();
					final MTWebViewDownloadManager mtWebViewDownloadManager = MTWebViewDownloadManager.INSTANCE;
					mtWebViewDownloadManager.downloadFromNetwork(application,
							model.url,
							model.showToast,
							new DownloadImageCallback(MTCommandDownloadImageScript.this));
				} else {
					final ScriptListener scriptHandleListener = webView.getMTCommandScriptListener();
					final WebViewPermissionBean storagePermission = new WebViewPermissionBean(
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							context.getString(R.string.webview_meitu_storage_permission_title),
							context.getString(R.string.webview_meitu_storage_permission_description, WebViewUtils.getAppName(context))
					);
					// A single-item list: only the storage permission is asked for.
					List<WebViewPermissionBean> permissions = Collections.singletonList(storagePermission);
					// Passes this callback, not the script, together with the parsed model, so the
					// same url and showToast stay with the permission answer.
					scriptHandleListener.requestPermissions((FragmentActivity) context, permissions, new DownloadImagePermissionListener(this, model));
				}
			}
		});
		return true;
	}
}
