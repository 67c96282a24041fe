package com.renvozo.webview.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.DomainChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ioutils.StreamCloser;

/**
 * Helpers of the web view around URLs, device figures and the bridge's file caches.
 */
public final class UriUtils {

    /** Set while a module zip is being fetched; read and written under the UriUtils class lock. */
    public static boolean isDownloading;

    /** A receiver of module-download results (implemented by {@link CommonWebView}). */
    public interface Callback {
    }

    private UriUtils() {
    }

    /**
     * True for pages the bridge may hand app data to: local files, and http(s) pages whose host is a
     * trusted domain or on {@link CommonWebView#getExtraHostWhiteList()}.
     */
    public static boolean isInternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return true;
        }
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return false;
        }
        return isTrustedHost(uri.getHost());
    }

    /** True for https pages whose host is trusted, and for local files. */
    public static boolean isSafeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return true;
        }
        return "https".equals(scheme) && isTrustedHost(uri.getHost());
    }

    private static boolean isTrustedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        List<String> whiteList = CommonWebView.getExtraHostWhiteList();
        if (whiteList != null) {
            for (String allowed : whiteList) {
                if (!TextUtils.isEmpty(allowed) && (host.equals(allowed) || host.endsWith("." + allowed))) {
                    return true;
                }
            }
        }
        return DomainChecker.getInstance().isTrustedDomain(host);
    }

    /** Total memory of the device in MiB, 0 when it can't be read. */
    public static int getTotalRam() {
        try {
            ActivityManager am = (ActivityManager) BaseApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return (int) (info.totalMem / (1024L * 1024L));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return BaseApplication.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /** Folder of the bridge's caches (its "Cache" subfolder holds the stored values). */
    public static File getCacheDirectory() {
        Context context = BaseApplication.getApplication();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** Folder the downloaded H5 modules are unpacked under; null when it can't be created. */
    public static File getModularRootDir() {
        File dir = new File(BaseApplication.getApplication().getFilesDir(), "webview_modular");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * Stores a value for the page under its key; {@code StorageReadTask} reads it back from
     * Cache/md5(key). An empty value removes it.
     */
    public static synchronized void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        File dir = new File(getCacheDirectory(), "Cache");
        File file = new File(dir, FileUtils2.md5Base36(key));
        if (TextUtils.isEmpty(value)) {
            file.delete();
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            WebViewUtils.logWarning("CommonWebView", "can't create " + dir);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        } finally {
            StreamCloser.closeQuietly(out);
        }
    }

    /** Path of the file behind a file:// or media content:// uri, null when there is none. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            WebViewUtils.logWarning("CommonWebView", "getFilePath " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
