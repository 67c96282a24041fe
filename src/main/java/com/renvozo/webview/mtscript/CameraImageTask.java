/*
 * Finishes a camera capture. In the background it takes the photo path, saved handler and
 * requested size that MTCommandOpenCameraScript left in static fields. It may rescale the image
 * and save a resized copy, then builds two javascript: URLs that describe the image. On the UI
 * thread it resets the size and handler fields and loads both URLs into the WebView in order. The
 * static fields are read once, at the start of doInBackground.
 */
package com.renvozo.webview.mtscript;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.media.f_2;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.compose.material3.Z_2;

import com.renvozo.webview.utils.WebViewUtils;

import imaging.ImageUtils;

public final class CameraImageTask extends AsyncTask<Void, Void, String[]> {
    /**
     * Receives both scripts; when null, the results are built but never delivered.
     */
    public final WebView webView;

    public CameraImageTask(WebView webView) {
        this.webView = webView;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        String path = null;
        // Takes the pending photo path and clears the static field, so a later task does not read
        // the same path.
        if (TextUtils.isEmpty(path)) {
            path = MTCommandOpenCameraScript.photoPath;
            MTCommandOpenCameraScript.photoPath = null;
        }

        String savedCallback = MTCommandOpenCameraScript.savedState;
        int captureWidth = MTCommandOpenCameraScript.captureWidth;
        int captureHeight = MTCommandOpenCameraScript.captureHeight;

        float scale = 1f;

        // size[0] is the width and size[1] the height, as the branches below use them.
        int[] size = ImageUtils.getImageSize(path);

        // With one nonzero bound, the image scales to that bound alone. With both bounds set, the
        // longer side decides: a 4000x3000 photo with 800x600 requested gives 800/4000 = 0.2. With
        // neither set, the scale stays 1 and the file is left untouched.
        if (captureWidth > 0 && captureHeight == 0) {
            int w = size[0];
            scale = captureWidth / (float) w;

        } else if (captureHeight > 0 && captureWidth == 0) {
            int h = size[1];
            scale = captureHeight / (float) h;

        } else if (captureHeight > 0 && captureWidth > 0) {
            int w = size[0];
            int h = size[1];
            if (w >= h) {
                scale = captureWidth / (float) w;
            } else {
                scale = captureHeight / (float) h;
            }
        }

        // A scaled copy is saved under a path built by Z_2.a from the original path, "_" and the
        // new WxH text. If decoding or scaling returns null, the original path and size are
        // reported instead.
        if (scale != 1f) {
            Bitmap srcBitmap = ImageUtils.scaleBitmap(ImageUtils.decodeBitmap(-1, path), scale);
            if (srcBitmap != null) {
                WebViewUtils.logDebug("MTJavaScriptFactory", "scale image from " + size[0] + "x" + size[1]);

                size[0] = srcBitmap.getWidth();
                size[1] = srcBitmap.getHeight();

                String sizeText = size[0] + "x" + size[1];
                path = Z_2.a(path, "_", sizeText);
                ImageUtils.saveBitmap(srcBitmap, path);
                // Frees the bitmap's pixel memory once the copy has been written.
                srcBitmap.recycle();

                WebViewUtils.logDebug("MTJavaScriptFactory", "scale image to " + sizeText);
            }
        }

        // This JSON is the data for both scripts below.
        String json = "[{width:" + size[0] + ",height:" + size[1] + ",img:'" + path + "'}]";

        // scripts[0] fires the page-wide _getCameraData_ event; scripts[1] posts the same JSON to
        // the saved handler.
        String[] scripts = new String[2];
        scripts[0] = f_2.a("javascript:MTJs.dispatchEvent('_getCameraData_',", json, ");");
        scripts[1] = WebViewScriptUtils.buildPostMessage(savedCallback, json);

        return scripts;
    }

    @Override
    protected void onPostExecute(String[] scripts) {
        // Puts the shared capture options back to no size bound and handler "0", ready for the
        // next capture.
        MTCommandOpenCameraScript.captureWidth = 0;
        MTCommandOpenCameraScript.captureHeight = 0;
        MTCommandOpenCameraScript.savedState = "0";

        if (webView != null) {
            webView.loadUrl(scripts[0]);
            webView.loadUrl(scripts[1]);
        }
    }
}
