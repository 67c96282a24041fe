/*
 * Static file helpers for the web view. They find and cache the app's FileProvider authority and
 * use it to turn files into content URIs. They also hash strings and content streams with MD5 into
 * base-36 text, clear folders, and name new camera image files. The cached authority is shared
 * static state guarded by the class lock, which both getFileProviderAuthority and
 * getFileProviderUri take.
 */
package com.renvozo.webview.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.android.gms.internal.play_billing.Z1_2;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import util.FileHelper;
import ioutils.StreamCloser;

/**
 * 文件处理的工具类
 */
public final class FileUtils2 {

    /**
     * 缓存的FileProvider的authorities
     */
    public static String fileProviderAuthority;

    /**
     * The first call scans the providers declared for the app's process and uid, and the answer is
     * cached for good. Later calls return the cache even if the providers change.
     */
    public static synchronized String getFileProviderAuthority(Context context) {
        if (fileProviderAuthority == null) {
            String processName = context.getApplicationInfo().processName;
            PackageManager packageManager = context.getPackageManager();
            List<ProviderInfo> providers = packageManager.queryContentProviders(processName, Process.myUid(), PackageManager.GET_META_DATA);
            for (ProviderInfo providerInfo : providers) {
                if (providerInfo != null) {
                    // Both the support and the androidx FileProvider classes count. The scan keeps
                    // going until it finds an authority equal to packageName + ".fileProvider". So
                    // for package com.x with com.x.files and com.x.fileProvider the latter wins,
                    // and with only com.x.files that one is used.
                    if ("android.support.v4.content.FileProvider".equals(providerInfo.name)
                            || "androidx.core.content.FileProvider".equals(providerInfo.name)) {
                        fileProviderAuthority = providerInfo.authority;
                        if (fileProviderAuthority.equals(context.getPackageName() + ".fileProvider")) {
                            break;
                        }
                    }
                }
            }
            if (fileProviderAuthority == null) {
                // No match caches an empty string, so the scan is not repeated and callers see ""
                // rather than null.
                fileProviderAuthority = "";
            }
        }
        return fileProviderAuthority;
    }

    /**
     * MD5加密成36进制的字符串.<br>
     *
     * @param str 需要MD5的字符串
     * @return 返回36进制的字符串
     */
    public static String md5Base36(String str) {
        //MD5加密
        byte[] data = str.getBytes();
        byte[] md5Buf = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            md5Buf = md.digest();
        } catch (NoSuchAlgorithmException e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }

        // The input bytes use the platform default charset. The 16-byte digest is read as a signed
        // two's-complement number, made non-negative and written in base 36. The result therefore
        // has no leading zeros and is at most 25 characters long.
        return new BigInteger(md5Buf).abs().toString(36);
    }

    /**
     * Deletes what a folder holds: sub-folders too when {@code recursive}, and the folder itself
     * afterwards when {@code deleteDir}. A missing folder is left alone.
     */
    public static void clearDir(File dir, boolean deleteDir, boolean recursive) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Without recursive, sub-folders stay untouched. A folder that still holds them
                // cannot be removed by the dir.delete below, since File.delete fails on a
                // non-empty directory; delete failures are ignored throughout.
                if (child.isDirectory()) {
                    if (recursive) {
                        // Nested folders are always removed once emptied, whatever deleteDir was
                        // for the top one.
                        clearDir(child, true, true);
                    }
                } else {
                    child.delete();
                }
            }
        }
        if (deleteDir) {
            dir.delete();
        }
    }

    public static String newImagePath() {
        String dcim = Environment.DIRECTORY_DCIM;
        // The base directory is built by helpers applied to the application and the DCIM name, and
        // it is created on first use.
        StringBuilder builder = new StringBuilder().append(Z1_2.b(BaseApplication.getApplication()));
        String separator = File.separator;
        String imageDir = android.support.v4.media.d_2.a(separator, dcim, builder);

        if (!FileHelper.exists(imageDir)) {
            FileHelper.mkdirs(imageDir);
        }

        // The file name is only the current time in milliseconds, for example IMG_12345.jpg at
        // 12345 ms. Two calls in the same millisecond therefore give the same path. The file
        // itself is not created.
        return imageDir + separator + "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    // CommonWebChromeClient's name for newImagePath()
    public static String createImageFilePath() {
        return newImagePath();
    }

    public static String fileMd5(ContentResolver contentResolver, Uri uri) {
        InputStream in = null;
        try {
            in = contentResolver.openInputStream(uri);
            // Reads in 8 KB chunks so large content is never held whole. The digest is encoded as
            // md5Base36 does, so equal bytes give equal strings.
            byte[] buf = new byte[8192];
            MessageDigest md = MessageDigest.getInstance("MD5");
            int len;
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
            byte[] md5Buf = md.digest();
            return new BigInteger(md5Buf).abs().toString(36);
        } catch (Exception e) {
            // Any failure, from opening the stream to reading it, is logged and yields null. The
            // stream is closed either way.
            e.toString();
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        } finally {
            StreamCloser.closeQuietly(in);
        }

        return null;
    }

    // CommonWebChromeClient's name for getFileProviderUri()
    public static Uri getUriForFile(CommonWebView webView, File dataFile) {
        return getFileProviderUri(webView, dataFile);
    }

    public static Uri getFileProviderUri(CommonWebView webView, File dataFile) {
        // The web view's own authority takes precedence. The scanned, cached authority is looked
        // up only when that one is empty, under the same class lock that the static synchronized
        // getFileProviderAuthority takes.
        String authority = webView.getFileProviderAuthority();
        if (TextUtils.isEmpty(authority)) {
            synchronized (FileUtils2.class) {
                authority = getFileProviderAuthority(webView.getContext());
            }
        }
        if (TextUtils.isEmpty(authority)) {
            WebViewUtils.logDebug("CommonWebView", "We can't find fileProvider !!!!");
        }
        return FileProvider.getUriForFile(webView.getContext(), authority, dataFile);
    }
}
