package com.lormeren.video.business.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class WebClient(
    private val screen: WebScreen,
    private val webView: WebView,
    private val titleState: MutableState<String?>
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Skips the UI updates once the screen has lost its activity.
        if (screen.activity != null) {
            webView.visibility = View.VISIBLE
            // A null or empty title, such as the "" the router passes, is replaced by the page's
            // title.
            if (titleState.value.isNullOrEmpty()) {
                titleState.value = view.title
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request?.url?.toString()?.startsWith("market://details?id=") == true) {
            //appMarket跳转
            val intent = Intent("android.intent.action.VIEW").apply {
                // Launches the store in a fresh task rather than on top of this one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                data = request.url
            }
            if (intent.resolveActivity(screen.requireContext().packageManager) != null) {
                intent.setPackage("com.android.vending")
            }
            try {
                screen.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // The pinned store is absent: any other app that resolves the link opens it. With
                // none, the page stays as it is.
                if (intent.`package` != null && intent.setPackage(null).resolveActivity(screen.requireContext().packageManager) != null) {
                    screen.startActivity(intent)
                }
            }
            // Consumes the link even when no app opened it, so the WebView never loads it.
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
