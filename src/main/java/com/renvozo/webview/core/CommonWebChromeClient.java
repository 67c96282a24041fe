/*
 * Handles the WebView's browser-side callbacks: prompt messages sent from page JavaScript,
 * fullscreen custom views, and file-chooser requests. onJsPrompt recognises three message forms.
 * One returns an evaluated script's value to a waiting listener on the main thread; the other two
 * save images, asking for storage permission first when it is not yet granted. The fullscreen
 * views and the file chooser both read webView, which must be set before they run. File-chooser
 * requests store their upload callback and launch a system chooser with request code 693 (single
 * Uri) or 694 (Uri array).
 */
package com.renvozo.webview.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.play_billing.Z1_2;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.mtscript.ImageSaver;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.MainHandler;
import com.renvozo.webview.utils.WebViewUtils;

import util.FileHelper;
import mediachooser.MTCommandScriptListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CommonWebChromeClient extends WebChromeClient {

	/**
	 * Single-Uri upload callback stored by the openFileChooser overloads; the chooser result comes
	 * back through the activity result for request code 693.
	 */
	public ValueCallback<Uri> uploadMessage;
	public CommonWebView webView;
	/**
	 * Array upload callback stored by onShowFileChooser; the chooser result comes back through the
	 * activity result for request code 694.
	 */
	public ValueCallback<Uri[]> uploadMessageArray;
	/**
	 * Non-null exactly while a fullscreen view is attached to the WebView's parent;
	 * onShowCustomView and onHideCustomView use it as the shown/hidden flag.
	 */
	public View customView;
	public CustomViewCallback customViewCallback;
	/**
	 * Output target handed to camera apps. It is only reassigned when a camera activity is found,
	 * so otherwise it keeps the previous chooser's value.
	 */
	public Uri cameraImageUri;

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (CommonWebView.writeLog) {
			WebViewUtils.logVerbose("CommonWebChromeClient", "onJsPrompt: url=" + url);
			WebViewUtils.logVerbose("CommonWebChromeClient", "onJsPrompt: message=" + message);
			WebViewUtils.logVerbose("CommonWebChromeClient", "onJsPrompt: defaultValue=" + defaultValue);
		}

		// Expected form is "MTJs:commonJsExecute#key", with the script's result in defaultValue.
		if (!TextUtils.isEmpty(message) && message.startsWith("MTJs:commonJsExecute")) {
			if (this.webView != null) {
				TimedMap executor = this.webView.javascriptExecutor;
				if (executor != null && !TextUtils.isEmpty(message) && message.startsWith("MTJs:commonJsExecute")) {
					// Only exactly one '#' is accepted; "MTJs:commonJsExecute#abc" gives key
					// "abc", while a message with no key or extra '#' segments is ignored but
					// still cancelled below.
					String[] parts = message.split("#");
					if (parts.length == 2) {
						String key = parts[1];
						String value = defaultValue;
						if (value != null) {
							// Decode \\uXXXX escapes in the returned value
							try {
								StringBuilder builder = new StringBuilder();
								int length = value.length();
								for (int i = 0; i < length; i++) {
									if (value.charAt(i) == '\\') {
										if (i < length - 5 && (value.charAt(i + 1) == 'u' || value.charAt(i + 1) == 'U')) {
											try {
												builder.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
												i += 5;
											} catch (NumberFormatException e) {
												// On bad hex digits only the backslash is kept here;
												// the following 'u' and digits are copied as
												// ordinary characters on later iterations.
												builder.append(value.charAt(i));
											}
											continue;
										}
										builder.append(value.charAt(i));
									} else {
										builder.append(value.charAt(i));
									}
								}
								value = builder.toString();
							} catch (Exception e) {
								// keep the raw value
							}
						}
						WebViewUtils.logInfo("CommonWebView[JavascriptExecutor]", "[" + key + "]onReceiveValue:" + value);
						WebViewUtils.logVerbose("CommonWebView[JavascriptExecutor]", "remove key:" + key + " [" + executor.hashCode() + "]");
						// Removing the entry makes each key answer at most once; a second result
						// for the same key finds no callback and only logs a warning.
						UrlReadyListener callback = (UrlReadyListener) executor.callbacks.remove(key);
						if (callback != null) {
							UrlReadyRunnable runnable = new UrlReadyRunnable(callback, value);
							// Listeners always run on the main thread: directly if already there,
							// otherwise posted through a shared Handler created lazily under
							// double-checked locking.
							if (Looper.getMainLooper() == Looper.myLooper()) {
								runnable.run();
							} else {
								if (MainHandler.handler == null) {
									synchronized (MainHandler.class) {
										if (MainHandler.handler == null) {
											MainHandler.handler = new Handler(Looper.getMainLooper());
										}
									}
								}
								MainHandler.handler.post(runnable);
							}
						} else {
							WebViewUtils.logWarning("CommonWebView[JavascriptExecutor]", "callback is null");
						}
					}
				}
			}
			// Cancelling and returning true consumes the prompt, so no prompt dialog is shown to
			// the user.
			result.cancel();
			return true;
		} else {
			if ("MTJs:saveToClient".equals(message)) {
				if (this.webView != null) {
					// With permission the save runs at once; otherwise the save is deferred to
					// SaveToClientCallback, which only saves if the first permission is granted.
					// Non-FragmentActivity hosts get no save at all.
					if (WebViewUtils.hasStoragePermission(this.webView.getContext())) {
						ImageSaver.saveToClient(defaultValue);
					} else {
						Activity activity = this.webView.getActivity();
						if (activity instanceof FragmentActivity) {
							MTCommandScriptListener.requestPermissions((FragmentActivity) activity, Collections.singletonList(new WebViewPermissionBean("android.permission.WRITE_EXTERNAL_STORAGE", activity.getString(2131888205), activity.getString(2131888204, WebViewUtils.getAppName(activity)))), new SaveToClientCallback(defaultValue));
						}

					}
				}

				result.cancel();
				return true;
			} else if ("MTJs:saveShareImage".equals(message)) {
				// A non-empty value is added to the gallery off the calling thread via KotlinKtx;
				// an empty one instead clears the stored local photo.
				if (!TextUtils.isEmpty(defaultValue)) {
					KotlinKtx.executeRunnable(() -> {
						MTCommandSharePhotoScript.addImageToGallery(defaultValue);
					});
				} else {
					MTCommandSharePhotoScript.localPhoto = null;
				}

				result.cancel();
				return true;
			} else {
				// Any other prompt gets the default WebChromeClient handling.
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		}
	}

	@Override
	public final void onHideCustomView() {
		// Does nothing when no fullscreen view is showing. The view is removed from the parent
		// before the callback is told it is hidden, and the WebView is made visible again last.
		if (this.customView != null) {
			this.customView.setVisibility(View.GONE);
			WebViewUtils.logVerbose("CommonWebChromeClient", "onWebViewRequestFullScreen false");
			((ViewGroup) this.webView.getParent()).removeView(this.customView);
			this.customView = null;
			if (this.customViewCallback != null) {
				this.customViewCallback.onCustomViewHidden();
				this.customViewCallback = null;
			}

			this.webView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		// A second request while one fullscreen view is up is refused by reporting the new view as
		// hidden straight away.
		if (this.customView != null) {
			callback.onCustomViewHidden();
		} else {
			// The fullscreen view is added to the same parent as the WebView, so the WebView is
			// hidden to let it take over.
			this.webView.setVisibility(View.GONE);
			view.setSystemUiVisibility(4);
			WebViewUtils.logVerbose("CommonWebChromeClient", "onWebViewRequestFullScreen true");
			ViewGroup parent = (ViewGroup) this.webView.getParent();
			parent.addView(view);
			this.customView = view;
			this.customViewCallback = callback;
			parent.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		String acceptType = "image/*";
		// Only the first accept type is used; a missing or empty list falls back to images.
		if (fileChooserParams != null && null != fileChooserParams.getAcceptTypes() && fileChooserParams.getAcceptTypes().length > 0) {
			acceptType = fileChooserParams.getAcceptTypes()[0];
		}

		this.uploadMessageArray = filePathCallback;
		this.startFileChooser(694, acceptType, fileChooserParams != null && fileChooserParams.isCaptureEnabled());
		return true;
	}

	/**
	 * These overloads are plain public methods, not WebChromeClient overrides; each stores a
	 * single-Uri callback and uses request code 693.
	 */
	public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
		this.uploadMessage = filePathCallback;
		this.startFileChooser(693, acceptType, false);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		this.uploadMessage = uploadMsg;
		this.startFileChooser(693, "image/*", false);
	}

	public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
		this.uploadMessage = filePathCallback;
		// Any non-empty capture string turns on direct capture.
		this.startFileChooser(693, acceptType, !TextUtils.isEmpty(capture));
	}

	public final void startFileChooser(int requestCode, String acceptType, boolean isCaptureEnabled) {
		if (TextUtils.isEmpty(acceptType)) {
			acceptType = "image/*";
		}

		String captureIntentAction = "android.media.action.IMAGE_CAPTURE";
		if (acceptType.startsWith("video")) {
			captureIntentAction = "android.media.action.VIDEO_CAPTURE";
		}

		Activity activity = this.webView.getActivity();
		// With no activity nothing is launched, and the stored upload callback is left
		// uncompleted.
		if (activity != null) {
			Intent chooserIntent = null;
			ArrayList<Intent> intentList = new ArrayList();
			// Camera intents are offered unless a declared CAMERA permission is not granted
			boolean needToCacheFile = true;

			try {
				PackageManager packageManager = activity.getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
				if (packageInfo.requestedPermissions != null) {
					String[] permissions = packageInfo.requestedPermissions;
					int count = permissions.length;

					for (int index = 0; index < count; ++index) {
						String permission = permissions[index];
						if ("android.permission.CAMERA".equals(permission)) {
							int result = activity.checkPermission(permission, Process.myPid(), Process.myUid());
							if (PackageManager.PERMISSION_GRANTED != result) {
								needToCacheFile = false;
							}
							// Stops at the first CAMERA entry, granted or not.
							break;
						}
					}
				}
			} catch (Throwable e) {
				WebViewUtils.logException("CommonWebView", e.toString(), e);
				needToCacheFile = false;
			}

			if (needToCacheFile) {
				Intent captureIntent = new Intent(captureIntentAction);
				PackageManager packageManager = activity.getPackageManager();
				List cameraList = packageManager.queryIntentActivities(captureIntent, 0);
				if (cameraList != null && cameraList.size() > 0) {
					String filePath;
					if (acceptType.startsWith("video")) {
						filePath = Z1_2.b(BaseApplication.getApplication()) + File.separator + Environment.DIRECTORY_DCIM;
						if (!FileHelper.exists(filePath)) {
							FileHelper.mkdirs(filePath);
						}

						// Names the video file "MT_" plus a timestamp in yyyyMMdd_HHmmss form,
						// then ".mp4".
						String fileName = "MT_" + (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())).format(new Date());
						filePath = filePath + File.separator + fileName + ".mp4";
						this.cameraImageUri = com.renvozo.webview.utils.FileUtils2.getUriForFile(this.webView, new File(filePath));
					} else {
						filePath = com.renvozo.webview.utils.FileUtils2.createImageFilePath();
						this.cameraImageUri = com.renvozo.webview.utils.FileUtils2.getUriForFile(this.webView, new File(filePath));
					}

					// One explicit intent is built for each resolved camera activity. All of them
					// share cameraImageUri as the "output" extra and carry read/write URI grants
					// so the camera app can write to it.
					Iterator iterator = cameraList.iterator();

					while (iterator.hasNext()) {
						ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
						String packageName = resolveInfo.activityInfo.packageName;
						Intent i = new Intent(captureIntent);
						i.putExtra("output", this.cameraImageUri);
						i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						i.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
						i.setPackage(packageName);
						intentList.add(i);
					}
				}
			}

			// With capture enabled, the first camera intent becomes the main intent and is removed
			// from the list so it is not offered twice. With no camera app, a bare capture action
			// is used instead.
			if (isCaptureEnabled) {
				if (intentList.size() > 0) {
					chooserIntent = (Intent) intentList.remove(0);
				} else {
					chooserIntent = new Intent(captureIntentAction);
				}
			} else {
				// Without capture, the main intent picks an openable document of the accepted
				// type.
				chooserIntent = new Intent("android.intent.action.GET_CONTENT");
				chooserIntent.addCategory("android.intent.category.OPENABLE");
				chooserIntent.setType(acceptType);
			}

			chooserIntent = Intent.createChooser(chooserIntent, activity.getString(2131887643));
			// Remaining camera intents are shown as extra options next to the main intent in the
			// chooser.
			if (intentList.size() > 0) {
				Intent[] arrayOfIntent = new Intent[intentList.size()];
				intentList.toArray(arrayOfIntent);
				chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", arrayOfIntent);
			}

			activity.startActivityForResult(chooserIntent, requestCode);
		}

	}
}
