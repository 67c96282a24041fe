package com.renvozo.webview.core

import android.content.Context

/**
 * Files the web views leave behind: the caches are swept once per process, and each view's temp
 * files are deleted when it is destroyed.
 */
object FileCacheManager {

    /** Sweeps the temp and seven-day caches the first time a web view is created. */
    fun init(context: Context) {
        synchronized(WebViewMediaFileManager) {
            if (!WebViewMediaFileManager.shouldClean) {
                return
            }
            WebViewMediaFileManager.shouldClean = false
        }
        initFileCache(context)
    }

    /** Deletes the temp files registered for [webView] and forgets them. */
    fun clearFile(webView: CommonWebView) {
        val files = synchronized(WebViewMediaFileManager) {
            WebViewMediaFileManager.webViewTempFiles.remove(webView)
        } ?: return
        com.renvozo.webview.core.clearFile(files)
    }
}
