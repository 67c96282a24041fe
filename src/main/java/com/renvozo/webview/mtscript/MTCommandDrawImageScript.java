/*
 * Draws images onto a canvas for pages whose URL passes isTrustedUrl. The model gives the canvas
 * width and height. For each image it gives a source rectangle (sx, sy, swidth, sheight) and a
 * destination rectangle on the canvas (dx, dy, dwidth, dheight). The parsed model is handed to a
 * DrawImageTask run through KotlinKtx.executeRunnable.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.List;

import tasks.DrawImageTask;

public final class MTCommandDrawImageScript extends ScriptHandler {

	public MTCommandDrawImageScript(final Activity activity,
			final CommonWebView webView, final Uri commandUri) {
		super(activity, webView, commandUri);
	}

	@Override
	public final boolean isBlocking() {
		return false;
	}

	public static class Model implements UnProguard {
		public int width; // 画板宽度
		public int height; // 画板高度
		public List<DrawImageModel> data;

		public static class DrawImageModel implements UnProguard {
			public String url; // 图片路径
			/**
			 * Left and top of the cut region, paired with swidth and sheight.
			 */
			public int sx;
			public int sy;
			public int swidth; // 截取的图片宽度
			public int sheight; // 截取的图片高度
			/**
			 * Left and top of the placed image on the canvas, paired with dwidth and dheight.
			 */
			public int dx;
			public int dy;
			public int dwidth; // 放置在画板上的图片宽度
			public int dheight; // 放置在画板上的图片高度
		}
	}

	/**
	 * The params callback of this script; DrawImageTask reaches the script through it.
	 */
	public abstract class DrawImageCallback extends ModelCallback<Model> {
		public final MTCommandDrawImageScript script = MTCommandDrawImageScript.this;

		public DrawImageCallback(Class<Model> modelClass) {
			super(modelClass);
		}
	}

	@Override
	public final boolean isEnabled() {
		// A URL that fails the check only logs a warning, then returns true as the normal path
		// does, without parsing params.
		if (!this.isTrustedUrl()) {
			WebViewUtils.logWarning("MTScript", "current url is not in WHITE LIST.");
			return true;
		}
		this.getParams2(false, new DrawImageCallback(Model.class) {
			@Override
			public final void onModelParsed(final Model model) {
				// No handler script runs here; all further work is left to the task.
				KotlinKtx.executeRunnable(new DrawImageTask(1, this, model));
			}
		});
		return true;
	}
}
