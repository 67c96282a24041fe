/*
 * Handles a page's request to open another app. The JSON params become a Model, and handleOpenApp
 * checks whether the package is missing or older than model.version. If the package is present and
 * new enough, the app is launched by scheme URI or by its launch intent. Otherwise openApp loads a
 * non-APK URL in the web view, downloads an APK, or opens the app market. The URL route needs
 * storage permission, which is requested once through the web view's script listener. The
 * downloadApk field decides whether APK links are downloaded in-app or sent to the market, and
 * running downloads are tracked in DownloadApkHelper's maps keyed by DownloadManager id.
 */
package com.renvozo.webview.mtscript;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import apps.AppInstallChecker;
import com.google.android.gms.internal.play_billing.Z1_2;
import com.google.gson.annotations.SerializedName;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.DownloadApkHelper;
import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.download.DownloadProgressTask;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;
import files.FileUtils;
import listener.ScriptListener;
import toast.ToastUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public final class MTCommandOpenAppScript extends ScriptHandler {
    /**
     * When true, APK links are downloaded by this app; when false, its value on a new instance,
     * they go to the app market. Nothing in this class sets it.
     */
    public boolean downloadApk;

    /**
     * Parameters sent by the page; packageName is read from the JSON key "package". version is a
     * minimum version code, and 0 or less skips the version check. The push_* fields are not read
     * in this class.
     */
    public static class Model implements UnProguard {
        @SerializedName("package")
        public String packageName;
        public String scheme;
        public String url;
        public String md5;
        public int version;
        public String push_title;
        public String push_installed;
        public String push_not_installed;
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    public MTCommandOpenAppScript(Activity activity, CommonWebView commonWebView, Uri uri) {
        super(activity, commonWebView, uri);
    }

    @Override
    public final boolean isEnabled() {

        // Params are parsed through getParams, and the Model goes to handleOpenApp with
        // requestPermission true, so this first pass may ask for storage permission. isEnabled
        // returns true whatever the parse outcome.
        getParams(false, new ModelCallback<Model>(Model.class) {
            @Override
            public final void onModelParsed(Model model) {
                handleOpenApp(model, true);
            }

        });
        return true;
    }

    /**
     * When requestPermission is false and storage permission is missing, the install route ends
     * without doing anything.
     */
    public final void handleOpenApp(Model model, boolean requestPermission) {
        String packageName = model.packageName;
        String scheme = model.scheme;
        String webUrl = model.url;
        Activity activity = getActivity();
        CommonWebView commonWebView = getWebView();

        // Nothing happens unless the web view exists and the activity is a FragmentActivity, which
        // both the permission request and openApp need.
        if (commonWebView != null && activity instanceof FragmentActivity) {

            FragmentActivity fActivity = (FragmentActivity) activity;
            // 未安装或版本低于要求时，走下载/市场流程
            boolean needInstall = false;
            // An empty packageName leaves needInstall false, so the flow goes straight to
            // launching by scheme.
            if (!TextUtils.isEmpty(model.packageName)) {
                if (!AppInstallChecker.isInstalled(model.packageName)) {
                    needInstall = true;
                } else if (model.version > 0) {
                    // versionCode stays 0 if the lookup throws, so any positive model.version then
                    // counts as too old. Example: installed 120 and required 150 gives needInstall
                    // true; installed 150 gives false.
                    int versionCode = 0;
                    try {
                        versionCode = BaseApplication.getApplication().getPackageManager().getPackageInfo(model.packageName, 0).versionCode;
                    } catch (Exception e) {
                        WebViewUtils.logException("CommonWebView", e.toString(), e);
                    }
                    needInstall = versionCode < model.version;
                }
            }
            if (needInstall) {
                // With no URL there is nothing to download, and openApp's empty-URL branch opens
                // the market for packageName.
                if (TextUtils.isEmpty(webUrl)) {
                    openApp(fActivity, commonWebView, model);
                } else {


                    ScriptListener scriptListener = commonWebView.getMTCommandScriptListener();
                    // Storage permission is checked only on the URL route, since openApp may write
                    // into the public Downloads folder.
                    boolean hasWritePermission = WebViewUtils.hasStoragePermission(activity);
                    if (hasWritePermission) {
                        openApp(fActivity, commonWebView, model);
                    } else if (requestPermission) {
                        // A single-entry list asks for write storage, with a title string and a
                        // message string formatted with the app name.
                        List<WebViewPermissionBean> list = Collections.singletonList(new WebViewPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                activity.getString(2131888205),
                                activity.getString(2131888204, WebViewUtils.getAppName(activity))));
                        OpenAppPermissionListener openCameraListener = new OpenAppPermissionListener(MTCommandOpenAppScript.this, model);
                        // The result of the request goes to OpenAppPermissionListener, which holds
                        // this script and the model.
                        scriptListener.requestPermissions(fActivity, list, openCameraListener);

                    }
                }
                // The launch steps below are skipped whenever an install is needed, whether or not
                // permission was granted.
                return;
            }
            //start app
            if (!TextUtils.isEmpty(scheme)) {
                // A scheme takes priority over the package name. A malformed scheme, or one with
                // no matching activity, throws and is only logged.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK makes the target app open in its own task rather than on top of
                    // this activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse(scheme));
                    activity.startActivity(i);
                } catch (Exception e) {
                    WebViewUtils.logException("CommonWebView", e.toString(), e);
                }
            }
            else if(!TextUtils.isEmpty(packageName) && AppInstallChecker.isInstalled(packageName)){
                PackageManager packageManager = activity.getPackageManager();
                // getLaunchIntentForPackage returns null for a package without a launcher
                // activity, so that case only logs.
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    activity.startActivity(intent);
                } else {
                    Debug.log(Debug.DEFAULT, "launch App, the get Intent is null. Make sure the app has installed.", null);
                }
            }
        }

    }



    /**
     * Chooses the route by URL. An empty URL opens the market, and a non-APK URL is loaded in the
     * web view. With an APK URL and downloadApk off, the market opens; with it on and no md5,
     * DownloadHelper.startDownload is used. With an md5, the DownloadManager path below runs, and
     * it reuses a file already in Downloads.
     */
    public final void openApp(FragmentActivity fragmentActivity, CommonWebView commonWebView,Model model) {
        String webUrl = model.url;
        String packageName = model.packageName;

        if (!TextUtils.isEmpty(webUrl)) {
            if (WebViewUtils.isApkFile(webUrl, null, null)) {
                // apk 链接：开启时由应用自行下载安装，否则跳转应用市场
                if (downloadApk) {
                    if (TextUtils.isEmpty(model.md5)) {
                        DownloadHelper.startDownload(webUrl, null, WebViewUtils.getFallbackMimeType());
                    } else {
                        String md5 = model.md5;
                        // downloadingUrls maps download ids to URLs. containsValue stops a second
                        // download of a URL that is already listed.
                        ConcurrentHashMap<Long, String> downloadingUrls = DownloadApkHelper.downloadingUrls;
                        if (TextUtils.isEmpty(webUrl)) {
                            WebViewUtils.logWarning("DownloadApkHelper", "download url is null or length = 0");
                            return;
                        }
                        if (downloadingUrls.containsValue(webUrl)) {
                            WebViewUtils.logWarning("DownloadApkHelper", "file is download! so return. " + webUrl);
                            return;
                        }
                        if (Z1_2.c(10240)) {
                            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            // The Downloads folder must exist or be created. If mkdirs fails, the
                            // method ends without a message.
                            if (downloadDir.exists() && downloadDir.isDirectory() || downloadDir.mkdirs()) {
                                boolean apkExists = false;
                                if (!TextUtils.isEmpty(webUrl)) {
                                    try {
                                        // The file is looked up under the name getFileName gives
                                        // the URL, which is also the name the download below saves
                                        // under.
                                        String fileName = DownloadApkHelper.getFileName(webUrl);
                                        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                                .getPath() + File.separator + fileName;
                                        apkExists = new File(filePath).exists();
                                    } catch (Exception e) {
                                        WebViewUtils.logWarning("DownloadApkHelper", e.getMessage());
                                    }
                                }
                                if (apkExists) {
                                    // 安装包已存在：对应应用已安装则直接打开
                                    String fileName = DownloadApkHelper.getFileName(webUrl);
                                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                            .getPath() + File.separator + fileName;
                                    String archivePackageName = null;
                                    if (!TextUtils.isEmpty(filePath)) {
                                        // getPackageArchiveInfo reads the package name out of the
                                        // APK file itself. It returns null when the file cannot be
                                        // parsed as an APK.
                                        PackageInfo packageArchiveInfo = BaseApplication.getApplication()
                                                .getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                                        if (packageArchiveInfo != null) {
                                            archivePackageName = packageArchiveInfo.packageName;
                                        }
                                    }
                                    // If the APK's package is already installed, that app is
                                    // opened instead of being reinstalled. A failed launch is
                                    // logged, and the code falls through to the install step.
                                    if (!TextUtils.isEmpty(archivePackageName) && AppInstallChecker.isInstalled(archivePackageName)) {
                                        try {
                                            fragmentActivity.startActivity(fragmentActivity.getPackageManager().getLaunchIntentForPackage(archivePackageName));
                                            return;
                                        } catch (Exception e) {
                                            WebViewUtils.logWarning("DownloadApkHelper", e.getMessage());
                                        }
                                    }
                                    // Otherwise the existing file goes to installApk with its URL
                                    // and md5, and no new download starts.
                                    if (FileUtils.fileExists(filePath)) {
                                        DownloadApkHelper.installApk(webUrl, md5, filePath);
                                        return;
                                    }
                                }
                                // Reached when no earlier file exists or it could not be used. A
                                // DownloadManager request then saves into the public Downloads
                                // folder under the same file name.
                                try {
                                    DownloadManager downloadManager = (DownloadManager) BaseApplication.getApplication()
                                            .getSystemService("download");
                                    if (downloadManager != null) {
                                        String fileName = DownloadApkHelper.getFileName(webUrl);
                                        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                                .getPath() + File.separator + fileName;
                                        Uri downloadUri = Uri.parse(webUrl);
                                        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                                        request.setTitle(fileName);
                                        request.setMimeType(WebViewUtils.getFallbackMimeType());
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                        // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED: the
                                        // notification shows while downloading and stays after
                                        // completion.
                                        request.setNotificationVisibility(1);
                                        long downloadId = downloadManager.enqueue(request);
                                        // Both maps are keyed by the download id. The URL entry is
                                        // what the duplicate check above looks for.
                                        downloadingUrls.put(downloadId, webUrl);
                                        DownloadApkHelper.downloadPaths.put(downloadId, filePath);
                                        WebViewUtils.logVerbose("DownloadApkHelper", "start download app: " + webUrl);
                                        ToastUtils.show(BaseApplication.getApplication().getString(2131887648) + fileName);
                                        DownloadManager.Query query = new DownloadManager.Query();
                                        Timer timer = new Timer();
                                        // DownloadProgressTask runs immediately and then every
                                        // 1000 ms. It is given the timer itself, along with the
                                        // md5 and the target path.
                                        timer.schedule(new DownloadProgressTask(downloadManager, query, downloadId,
                                                webUrl, md5, filePath, timer), 0L, 1000L);
                                    }
                                } catch (Exception e) {
                                    // Any failure while building or enqueuing the request is
                                    // logged and shown to the user as a toast.
                                    WebViewUtils.logWarning("DownloadApkHelper", e.getMessage());
                                    ToastUtils.show(BaseApplication.getApplication().getString(2131887644));
                                }
                            }
                        }
                    }
                } else {
                    WebViewUtils.openAppMarket(fragmentActivity, packageName);
                }
            } else {
                // A URL that is not an APK is loaded in this same web view.
                commonWebView.loadUrl(webUrl);
            }
        } else {
            WebViewUtils.openAppMarket(fragmentActivity, packageName);
        }
    }
}
