/*
 * Decodes a base64 image string, checks that the bytes form a bitmap, and writes those same bytes
 * into the shared media store under a generated name, with an optional toast afterwards. Every
 * save runs inside a lock on the ImageSaver class, so concurrent tasks write one at a time.
 * MTCommandSharePhotoScript.addImageToGallery also calls run() directly and takes the same lock.
 */
package com.renvozo.webview.mtscript;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import bridge.FileNameHelper;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.utils.FileSaveUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.ByteArrayInputStream;

import toast.ToastUtils;

/**
 * 解码base64图片并保存到相册
 */
public final class Base64ImageSaveTask implements Runnable {

    public final String base64;
    public final boolean showToast;

    public Base64ImageSaveTask(String base64, boolean showToast) {
        this.base64 = base64;
        this.showToast = showToast;
    }

    @Override
    public void run() {
        String base64 = this.base64;
        boolean showToast = this.showToast;
        // Image这里用大锁
        synchronized (ImageSaver.class) {
            try {
                byte[] imageBytes = Base64.decode(base64, Base64.NO_WRAP);
                // Decoding only serves as a check. A null or recycled bitmap means the bytes are
                // not an image, and nothing is saved. The raw bytes, not the bitmap, are what get
                // written below.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Application app = BaseApplication.getApplication();
                    String mimeType = "image/jpeg";
                    String fileName = FileNameHelper.INSTANCE.buildFileName(app, base64, mimeType);
                    String savedPath = FileSaveUtils.saveStreamToMedia(new ByteArrayInputStream(imageBytes), app, fileName, mimeType);
                    // The toast appears only when it was asked for and the media store returned a
                    // path.
                    if (showToast && savedPath != null) {
                        ToastUtils.showToast(BaseApplication.getApplication().getString(2131887645)
                                + " " + fileName);
                    }
                }
                WebViewUtils.logInfo("MTCommandImageBase64SaveScript", "save image success");
            } catch (Exception e) {
                // Any failure, including malformed input rejected by Base64.decode, is logged and
                // swallowed, and the caller gets no signal.
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
        }
    }
}
