/*
 * Runs the page's share-photo command. Once the params are parsed, it checks for storage
 * permission and asks for it through the WebView's ScriptListener with
 * SharePhotoPermissionListener if it is missing. shareImage then picks a path by type: type 1
 * shares an image URL directly, and type 2 asks the page to send the image as base64. That reply
 * arrives in the static addImageToGallery, so the pending script and the album flag live in static
 * fields read under lock. SharePhotoTask does the final share via runOnUiThread.
 */
package com.renvozo.webview.mtscript;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import listener.ScriptListener;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.MTWebViewDownloadManager;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.Collections;
import java.util.List;

public final class MTCommandSharePhotoScript extends ScriptHandler {

    public static final Object lock = new Object();
    /**
     * The script waiting for a type-2 reply. A later request replaces it, and addImageToGallery
     * clears it when the reply is consumed.
     */
    public static MTCommandSharePhotoScript activeInstance;
    /**
     * Static because addImageToGallery reads it; it holds the value set by the most recent
     * shareImage.
     */
    public static boolean isSaveToAlbum;
    /**
     * Path of the last image written by addImageToGallery, or null if that write failed.
     */
    public static String localPhoto;

    /**
     * Set true only when a waiting dialog was shown for a type-2 request.
     */
    public boolean mIsWaitingDialog;
    public String mTitle;

    public MTCommandSharePhotoScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        getParams2(false, new SharePhotoScriptCallback(Model.class) {
            @Override
            public final void onModelParsed(Model model) {
                CommonWebView webView = getWebView();
                Activity activity = getActivity2();
                // Nothing is shared without a WebView and a FragmentActivity; the permission
                // request needs the FragmentActivity.
                if (webView == null || !(activity instanceof FragmentActivity))
                    return;
                if (!WebViewUtils.hasStoragePermission(activity)) {
                    ScriptListener listener = webView.getMTCommandScriptListener();
                    String permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    // permission dialog title and description
                    String title = activity.getString(2131888205);
                    String description = activity.getString(2131888204, WebViewUtils.getAppName(activity));
                    List<WebViewPermissionBean> permissionList =
                            Collections.singletonList(new WebViewPermissionBean(permissionName, title, description));
                    listener.requestPermissions((FragmentActivity) activity, permissionList,
                            new SharePhotoPermissionListener(this, model));
                } else {
                    shareImage(model);
                }
            }
        });
        return true;
    }

    public final void shareImage(Model model) {
        mTitle = model.title;
        isSaveToAlbum = model.saveAlbum;
        mIsWaitingDialog = false;
        String picture = model.image;
        final int type = model.type;
        // Type 2 shows a waiting dialog when a listener exists, registers this script as the
        // receiver, and calls window.postImageData() so the page sends the image back as base64.
        if (type == 2) {
            ScriptListener mtCommandScriptListener = handler;
            if (mtCommandScriptListener != null) {
                mIsWaitingDialog = true;
                getActivity2();
                mtCommandScriptListener.showWaitingDialog();
            }
            activeInstance = this;
            runScript("javascript:window.postImageData()");
        } else if (type == 1) {
            // Type 1 downloads the URL to the album first when saveAlbum is set, then shares the
            // same URL. Any other type does nothing.
            if (isSaveToAlbum) {
                MTWebViewDownloadManager manager = MTWebViewDownloadManager.INSTANCE;
                manager.downloadFromNetwork(BaseApplication.getApplication(), picture);
            }
            runOnUiThread(new SharePhotoTask(this, picture, type));
        }
    }

    /**
     * The page's answer to postImageData (type 2, MTJs:saveShareImage): the base64 image is written
     * to a new image file, saved to the album when asked, and handed to the waiting share.
     */
    public static void addImageToGallery(String base64) {
        synchronized (lock) {
            MTCommandSharePhotoScript script = activeInstance;
            // Cleared at once, so a repeated reply with no new request finds no script and shares
            // nothing.
            activeInstance = null;
            localPhoto = null;
            try {
                byte[] imageBytes = android.util.Base64.decode(base64, android.util.Base64.NO_WRAP);
                // The decoded bytes are written unchanged to a fresh path. localPhoto stays null
                // if decoding or writing fails.
                String path = com.renvozo.webview.utils.FileUtils2.newImagePath();
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
                    out.write(imageBytes);
                }
                localPhoto = path;
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
            if (isSaveToAlbum) {
                // Run inline, so the album copy finishes before the share is posted; it takes the
                // ImageSaver class lock nested inside this one.
                new Base64ImageSaveTask(base64, false).run();
            }
            // A share needs both a waiting script and a written file.
            if (script != null && localPhoto != null) {
                script.runOnUiThread(new SharePhotoTask(script, localPhoto, 2));
            }
        }
    }

    /**
     * The params callback of this script; its permission listeners reach the script through it.
     */
    public abstract class SharePhotoScriptCallback extends ModelCallback<Model> {
        public final MTCommandSharePhotoScript script = MTCommandSharePhotoScript.this;

        public SharePhotoScriptCallback(Class<Model> modelClass) {
            super(modelClass);
        }
    }

    public static class Model implements UnProguard {
        public int type;
        public String title;
        public String image;
        public boolean saveAlbum;
    }

}
