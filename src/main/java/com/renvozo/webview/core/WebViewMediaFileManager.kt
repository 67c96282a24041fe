/*
 * Builds file paths inside a media temp directory under the root returned by Z1_2.b for the
 * application, and creates that directory the first time it is missing. buildTempFilePath picks
 * one of two directory names by isVideo and does not record the path. registerTempFile always uses
 * the non-video directory and records the path against the web view, but only while that view is
 * attached to a window. generateImagePath and generateVideoPath name files with a prefix and the
 * current millisecond time.
 */
package com.renvozo.webview.core

import com.google.android.gms.internal.play_billing.Z1_2
import com.renvozo.library.application.BaseApplication
import util.FileHelper
import java.io.File

object WebViewMediaFileManager {

    @JvmField
    val webViewTempFiles = HashMap<CommonWebView, ArrayList<String>>()

    @JvmField
    val tempFileList = ArrayList<String>()

    @JvmField
    var shouldClean = true

    // 保存一些临时资源准备使用，跟 webViewTempFiles 的区别是这个不需要绑定到具体 webView 上
    @JvmStatic
    fun buildTempFilePath(filename: String, isVideo: Boolean): String {
        val dirName = if (isVideo) {
            "webview_media_tmp_7"
        } else {
            "webview_media_tmp"
        }
        val path = Z1_2.b(BaseApplication.getApplication()) + File.separator + dirName
        if (!FileHelper.exists(path)) {
            FileHelper.mkdirs(path)
        }
        return path + File.separator + filename
    }

    fun generateImagePath(
        webView: CommonWebView?,
        extension: String,
    ): String {
        // Two calls in the same millisecond with the same extension give the same path.
        return registerTempFile(
            webView,
            "IMG_" + System.currentTimeMillis() + "." + extension
        )
    }

    fun generateVideoPath(commonWebView: CommonWebView): String {
        return registerTempFile(
            commonWebView,
            "MT_VID_" + System.currentTimeMillis() + ".mp4"
        )
    }

    /**
     * Synchronized on the object, so concurrent registrations never touch the shared HashMap at
     * the same time.
     */
    @Synchronized
    fun registerTempFile(webView: CommonWebView?, filename: String): String {
        val path =
            Z1_2.b(BaseApplication.getApplication()) + File.separator + "webview_media_tmp"
        if (!FileHelper.exists(path)) {
            FileHelper.mkdirs(path)
        }
        val fullPath = path + File.separator + filename
        // A null or detached web view still gets a path back, but the path is not tracked in
        // webViewTempFiles.
        if (webView?.isAttachedToWindow() == true) {
            // The list is created on the first registration for a view, and repeated paths are
            // appended again.
            webViewTempFiles.getOrPut(webView) { ArrayList() }.run { add(fullPath) }
        }
        return fullPath
    }
}
