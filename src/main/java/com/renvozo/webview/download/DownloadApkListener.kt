package com.renvozo.webview.download

/**
 * Listener a CommonWebView host may expose for APK downloads started by a page (none by default).
 */
interface DownloadApkListener
