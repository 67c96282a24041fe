/*
 * Opens the system image chooser for the page. It saves the requested width and height and this
 * command's handler id in static fields, notifies the script listener when one is set, and starts
 * an ACTION_GET_CONTENT chooser for images. Because those fields are static, they stay set after
 * this script object is gone, until the next command overwrites them.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lormeren.video.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.JsonUtils;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;

public final class MTCommandOpenAlbumScript extends ScriptHandler {

	public MTCommandOpenAlbumScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isEnabled() {
		this.getParams2(false, new ModelCallback<Model>(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				// These are stored before the activity check, so they change even when no chooser
				// is opened.
				MTCommandOpenAlbumScript.albumHeight = model.height;
				MTCommandOpenAlbumScript.albumWidth = model.width;
				MTCommandOpenAlbumScript.callbackHandler = MTCommandOpenAlbumScript.this.getHandlerId();

				final Activity activity = MTCommandOpenAlbumScript.this.getActivity2();
				if (activity == null) {
					return;
				}

				if (MTCommandOpenAlbumScript.this.handler != null) {
					if (model.data != null) {
						JsonUtils.getGson().toJson(model.data);
					}
					MTCommandOpenAlbumScript.this.handler.onOpenAlbum();
				}

				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// CATEGORY_OPENABLE limits the results to content that can be opened as a stream.
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// 681 is the request code of the album chooser result
				activity.startActivityForResult(
						Intent.createChooser(intent, activity.getString(R.string.webview_meitu_open_album)), 681);
			}
		});
		return true;
	}

	/**
	 * Set from each command's width, which is 0 when the page sends none.
	 */
	public static int albumWidth;
	public static int albumHeight;
	/**
	 * Holds "0" until a command stores its handler id.
	 */
	public static String callbackHandler = "0";

	public static class Model implements UnProguard {
		public int width;
		public int height;
		public HashMap data;
	}

	@Override
	public final boolean isBlocking() {
		return true;
	}
}
