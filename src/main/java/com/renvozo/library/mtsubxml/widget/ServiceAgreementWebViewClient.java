/*
 * Web view client for the service agreement dialog that keeps an error icon and its container in
 * step with the page. Each page start, and each request, HTTP or SSL error, compares a URL against
 * the dialog's own URL through updateErrorViews.
 */
package com.renvozo.library.mtsubxml.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebViewClient2;

public final class ServiceAgreementWebViewClient extends CommonWebViewClient2 {
    public final ServiceAgreementDialog dialog;
    public final FontIconView tvErr;
    public final View errContainer;

    public ServiceAgreementWebViewClient(ServiceAgreementDialog serviceAgreementDialog, FontIconView fontIconView, View view) {
        this.dialog = serviceAgreementDialog;
        this.tvErr = fontIconView;
        this.errContainer = view;
    }

    // Hides both views on the dialog's own page and shows them on any other page.
    public final void updateErrorViews(String str) {
        if (TextUtils.equals(str, this.dialog.getVipUrl())) {
            this.tvErr.setVisibility(8);
            this.errContainer.setVisibility(8);
            return;
        }
        this.tvErr.setVisibility(0);
        this.errContainer.setVisibility(0);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        // Page finish goes to handlePageFinished with false instead of the superclass callback,
        // and leaves the error views alone.
        handlePageFinished(webView, str, false);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // The base handler runs first, then the views follow the URL of the page that is starting.
        updateErrorViews(str);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // This uses the web view's current URL, not the failing request's, and the HTTP and SSL
        // callbacks below do the same. A null web view yields null, which TextUtils.equals matches
        // only if getVipUrl() is also null, so otherwise the views are shown.
        updateErrorViews(webView != null ? webView.getUrl() : null);
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        updateErrorViews(webView != null ? webView.getUrl() : null);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        updateErrorViews(webView != null ? webView.getUrl() : null);
    }
}
