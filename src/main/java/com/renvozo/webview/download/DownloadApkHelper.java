/*
 * Checks a downloaded APK against an expected MD5 and opens it, or deletes it when the check
 * fails, and derives a file name from a URL. Three concurrent maps hold per-download state, keyed
 * by download id (URL, path) or by URL (progress percent). DownloadProgressTask writes progress
 * into them and removes the entries before it calls verifyApk. The two extra fields point to the
 * same map objects, so a write through either name shows through the other.
 */
package com.renvozo.webview.download;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.webview.utils.WebViewUtils;

import files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadApkHelper {
    /**
     * Maps a download id to the local file path of the APK being fetched.
     */
    public static final ConcurrentHashMap<Long, String> pathById = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, String> urlById = new ConcurrentHashMap<>();
    /**
     * Maps a URL to the last polled download percent.
     */
    public static final ConcurrentHashMap<String, Integer> progressByUrl = new ConcurrentHashMap<>();
    // MTCommandOpenAppScript's names for the same maps
    public static final ConcurrentHashMap<Long, String> downloadingUrls = urlById;
    public static final ConcurrentHashMap<Long, String> downloadPaths = pathById;

    public static String getFileName(String url) {
        return fileNameFromUrl(url);
    }

    public static void installApk(String url, String md5, String filePath) {
        verifyApk(url, md5, filePath);
    }

    public static void verifyApk(String url, String md5, String filePath) {
        StringBuilder md5ByFile = null;
        boolean isApkLegal = true;

        // An empty or null md5 skips hashing, so isApkLegal stays true and the file is opened
        // without a check.
        if (!TextUtils.isEmpty(md5)) {
            File file = new File(filePath);
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buff = new byte[8192];
                int len;

                while ((len = fis.read(buff)) != -1) {
                    md.update(buff, 0, len);
                }

                // The digest is read as a positive number and printed in lowercase hex, which
                // drops leading zero digits.
                md5ByFile = new StringBuilder(new BigInteger(1, md.digest()).toString(16));
            } catch (Exception e) {
                WebViewUtils.logVerbose("MTWebView", e.getMessage());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        WebViewUtils.logVerbose("MTWebView", e.getMessage());
                    }
                }
            }

            String md5ByFileString = null;

            if (md5ByFile != null) {
                // pad the hex digest with leading zeros to 32 characters
                while (md5ByFile.length() < 32) {
                    // For example, a digest whose first byte is 0x0a prints as 31 hex digits and
                    // gets one zero in front.
                    md5ByFile.insert(0, "0");
                }

                md5ByFileString = md5ByFile.toString();
            }

            // A failed read leaves the string null, which counts as a mismatch. The comparison is
            // case sensitive, so md5 must be lowercase hex to match.
            isApkLegal = md5ByFileString != null && TextUtils.equals(md5, md5ByFileString);

            WebViewUtils.logVerbose("DownloadApkHelper", "md5 = " + md5 + " md5ByFile = " + md5ByFileString + " isApkLegal = " + isApkLegal);
        }

        if (isApkLegal) {
            WebViewUtils.openFile(filePath);
            return;
        }

        WebViewUtils.logDebug("DownloadApkHelper", "apk error url=" + url);

        // On a mismatch the file is deleted, so the bad APK is not kept.
        if (!TextUtils.isEmpty(filePath)) {
            FileUtils.deleteFile(new File(filePath));
        }
    }

    public static String fileNameFromUrl(String url) {
        String str = URLUtil.guessFileName(url, null, WebViewUtils.getFallbackMimeType());
        if (str == null) {
            // The fallback name comes from the URL hash; for example, a hash of 255 gives ff.apk.
            str = Integer.toHexString(url.hashCode()) + ".apk";
        }

        return str;
    }
}
