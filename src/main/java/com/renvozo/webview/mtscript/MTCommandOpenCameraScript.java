/*
 * Opens the system camera for a page. Once params are parsed, the script listener's onOpenCamera
 * hook runs, and startCamera is called only when both camera and storage permission are held.
 * Otherwise the missing permissions are requested through the web view's script listener, with one
 * of three listener classes chosen by which permissions are missing. startCamera keeps the output
 * photo path, the requested size and the handler id in static fields, so only one set of values
 * exists and each new capture overwrites the last.
 */
package com.renvozo.webview.mtscript;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.play_billing.Z1_2;
import com.renvozo.library.util.DeviceParamsHelper;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.JsonUtils;
import com.renvozo.webview.utils.FileUtils2;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;
import listener.ScriptListener;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照
 */

public final class MTCommandOpenCameraScript extends ScriptHandler {

    /**
     * File path the camera app writes the photo to. It is set in startCamera before the intent is
     * sent.
     */
    public static String photoPath;



    /**
     * Requested capture size copied from the Model; it is 0 when the page omits it.
     */
    public static int captureWidth;
    public static int captureHeight;

    private static final String SAVED_STATE_INIT = "0";
    /**
     * Starts as "0" and becomes the handler id of the script that most recently called
     * startCamera.
     */
    public static String savedState = SAVED_STATE_INIT;

    /**
     * The params callback of this script; its permission listeners reach the script through it.
     */
    public abstract class CameraScriptCallback extends ModelCallback<Model> {
        public final MTCommandOpenCameraScript script = MTCommandOpenCameraScript.this;

        public CameraScriptCallback(Class<Model> modelClass) {
            super(modelClass);
        }
    }

    /**
     * data is an optional extra map; width and height are the requested capture size.
     */
    public static class Model implements UnProguard {
        public HashMap data;
        public int width;
        public int height;
    }

    public MTCommandOpenCameraScript(final Activity activity, final CommonWebView commonWebView,
                              final Uri uri) {
        super(activity, commonWebView, uri);
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        // isEnabled returns true at once; the permission checks and camera launch run when the
        // params arrive.
        getParams(false, new CameraScriptCallback(Model.class) {
            @Override
            public final void onModelParsed(Model model) {

                final CommonWebView commonWebView = getWebView();
                Activity activity = getActivity();
                if (commonWebView == null || !(activity instanceof FragmentActivity)) {
                    return;
                }
                // handler is inherited from ScriptHandler. When it is null, onOpenCamera is
                // skipped, but the permission and camera flow still runs.
                ScriptListener scriptListener = handler;
                if (scriptListener != null) {
                    HashMap data = model.data;
                    if (data != null) {
                        JsonUtils.getGson().toJson(data);

                    }
                    scriptListener.onOpenCamera();
                }

                //启动系统相机Activity
                boolean hasWritePermission = WebViewUtils.hasStoragePermission(activity);
                boolean hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

                // There are four cases. Both permissions start the camera. Storage only asks for
                // camera, and camera only asks for storage. Neither asks for both in one list,
                // camera first, with each case using its own listener class.
                if (hasWritePermission && hasCameraPermission) {
                    startCamera(MTCommandOpenCameraScript.this, (FragmentActivity) activity, model);

                } else if (hasWritePermission) {
                    ScriptListener scriptListener2 = commonWebView.getMTCommandScriptListener();
                    List<WebViewPermissionBean> list = Collections.singletonList(new WebViewPermissionBean(Manifest.permission.CAMERA,
                            activity.getString(2131888201),
                            activity.getString(2131888200, WebViewUtils.getAppName(activity))));
                    //CameraPermissionListener 拍照权限通过
                    CameraPermissionListener cameraListener = new CameraPermissionListener(
                            this,
                            (FragmentActivity) activity,
                            model);


                    scriptListener2.requestPermissions((FragmentActivity) activity, list, cameraListener);
                } else if (hasCameraPermission) {
                    ScriptListener scriptListener2 = commonWebView.getMTCommandScriptListener();
                    List<WebViewPermissionBean> list = Collections.singletonList(new WebViewPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            activity.getString(2131888205),
                            activity.getString(2131888204, WebViewUtils.getAppName(activity))));
                    CameraPermissionRetryListener retryListener =
                            new CameraPermissionRetryListener(this,
                                    (FragmentActivity) activity, model);
                    scriptListener2.requestPermissions((FragmentActivity) activity, list, retryListener);
                } else {
                    ArrayList<WebViewPermissionBean> list = new ArrayList<>();
                    list.add(new WebViewPermissionBean(Manifest.permission.CAMERA,
                            activity.getString(2131888201),
                            activity.getString(2131888200, WebViewUtils.getAppName(activity))));
                    list.add(new WebViewPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            activity.getString(2131888205),
                            activity.getString(2131888204, WebViewUtils.getAppName(activity))));
                    ScriptListener scriptListener2 = commonWebView.getMTCommandScriptListener();
                    CameraPermissionFallbackListener fallbackListener = new CameraPermissionFallbackListener(this,
                            (FragmentActivity) activity, model);
                    scriptListener2.requestPermissions((FragmentActivity) activity, list, fallbackListener);
                }
            }
        });
        return true;
    }

     /**
      * Stores the requested size and the handler id before the storage check, so these fields
      * change even when the camera does not start. Example: a page asking for 800x600 with handler
      * id "7" leaves captureWidth 800, captureHeight 600 and savedState "7".
      */
     public static void startCamera(MTCommandOpenCameraScript mtCommandScript, FragmentActivity activity, Model model) {
        captureHeight = model.height;
        captureWidth = model.width;
        MTCommandOpenCameraScript.savedState = mtCommandScript.getHandlerId();
        // Without external storage the camera is not started, and only a warning is logged.
        if (DeviceParamsHelper.hasExternalStorage() && Z1_2.c(10240)) {
            try {
                photoPath = FileUtils2.newImagePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a FileProvider content URI for photoPath rather than a raw
                // file path, and the grant flags let it write there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileProviderUri(mtCommandScript.getWebView(), new File(photoPath)));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The photo comes back through the activity's result with request code 680, so
                // code handling it must match that number.
                activity.startActivityForResult(intent, 680);
            } catch (Exception e) {
                // A failure here is only logged, and photoPath may already hold the new path.
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
        } else {
            WebViewUtils.logWarning("MTScript", "无法读写存储卡, 不能启动相机");
        }

    }
}
