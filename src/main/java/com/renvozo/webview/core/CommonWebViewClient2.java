/*
 * Intercepts navigation, resource requests and page events for a CommonWebView and reports them to
 * its CommonWebViewListener. shouldInterceptRequest serves local media: a local_image_path query
 * gets that image, downscaled when width or height is given, and a video query gets a 206 response
 * from the Range start. Both are opened through openStream, which refuses providers of this
 * package and paths that SaveImageProtocol.isInPrivateDir accepts. URLs that URLUtil.isValidUrl
 * rejects, and main-frame unsupported-scheme errors, go to handleUrlOverride. onPageStarted and
 * handlePageFinished share loadingUrl, pendingUrls and lastCleanUrl so that one JavaScript check
 * runs per distinct page at a time.
 */
package com.renvozo.webview.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.webview.mtscript.UriInterceptor;
import com.renvozo.webview.mtscript.ScriptHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import mediachooser.CommonWebViewListener;
import mediachooser.MediaChooserHelper;
import mediachooser.MTCommandScriptListener;

import com.renvozo.webview.mtscript.MTScriptManager;
import com.renvozo.webview.protocol.SaveImageProtocol;
import com.renvozo.webview.utils.WebViewUtils;

/**
 * 通用页面WebViewClient
 */
public class CommonWebViewClient2 extends WebViewClient {

    private static final String TAG = "CommonWebViewClient";

    /**
     * 当前是否加载失败
     */
    public boolean loadFailed = false;

    /**
     * 用于保证url的加载是串行的
     */
    public String loadingUrl;
    /**
     * Receives, in arrival order, each finished URL that differs from loadingUrl while a check for
     * loadingUrl is running.
     */
    public final LinkedList<String> pendingUrls = new LinkedList<>();

    /**
     * Scheme, authority and path of the last finished page; onPageStarted sets it to null, so the
     * first finish after a start always counts as a page change.
     */
    public String lastCleanUrl;
    /**
     * 用于调用通知加载完成
     */
    public CommonWebView webView;

    /**
     * Streams a local video from the start of the Range header to the end of the file with status
     * 206, even when no Range was sent. Only the range start is used; a Range that does not parse
     * makes this throw.
     */
    public static WebResourceResponse getLocalVideoResponse(Context context, String path, Map requestHeaders) throws IOException {
        FileInputStream input = (FileInputStream) openStream(context, path);
        String type;
        // Content URIs take the type their provider reports, other paths take it from the
        // extension, and video/mp4 fills any gap.
        if (path.startsWith(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            type = cr.getType(Uri.parse(path));
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (TextUtils.isEmpty(type)) {
            type = "video/mp4";
        }
        // Read before any seek; it is the total length in every header below.
        long totalContentLength = input.available();

        String range = (String) requestHeaders.get("Range");
        long offset = 0;
        try {
            if (!TextUtils.isEmpty(range)) {
                // "bytes=1000-4999" gives offset 1000. For a suffix range such as "bytes=-500" the
                // first part is empty, so parseLong throws and the stream is closed below.
                String[] rangeArray = range.substring("bytes=".length()).split("-");
                if (rangeArray.length > 0) {
                    offset = Long.parseLong(rangeArray[0]);
                }
            }
        } catch (RuntimeException e) {
            input.close();
            throw e;
        }
        if (offset > 0) {
            input.getChannel().position(offset);
        }

        Map<String, String> responseHeaders = new HashMap<>();
        responseHeaders.put("Content-Length", String.valueOf(totalContentLength - offset));
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        responseHeaders.put("Accept-Ranges", "bytes");
        // With a 5000-byte file and offset 1000 these give Content-Length 4000 and Content-Range
        // bytes 1000-4999/5000; without a Range the range is 0-4999/5000.
        responseHeaders.put("Content-Range", "bytes " + offset + "-" + (totalContentLength - 1) + "/" + totalContentLength);

        WebViewUtils.logVerbose(TAG, "getLocalVideoResponse range " + range + ", " + totalContentLength);
        WebViewUtils.logVerbose(TAG, "getLocalVideoResponse responseHeaders " + responseHeaders);

        WebResourceResponse response = new WebResourceResponse(type, "UTF-8", input);
        response.setStatusCodeAndReasonPhrase(206, "Partial Content");
        response.setResponseHeaders(responseHeaders);
        return response;
    }

    /**
     * Opens the media that a page asks for by path or content URI; the app's own files and
     * providers are refused, except the media handed to the page.
     */
    public static InputStream openStream(Context context, String localImagePath) throws FileNotFoundException {
        if (localImagePath.startsWith(ContentResolver.SCHEME_CONTENT)) {
            Uri uri = Uri.parse(localImagePath);
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(String.valueOf(uri.getAuthority()), 0);
            // A provider registered by this package is refused; an authority that resolves to no
            // provider is still opened.
            if (provider != null && context.getPackageName().equals(provider.packageName)) {
                throw new FileNotFoundException("not served: " + localImagePath);
            }
            ContentResolver cr = context.getContentResolver();
            return cr.openInputStream(uri);
        } else {
            // Paths that SaveImageProtocol.isInPrivateDir accepts are refused with the same
            // exception type.
            if (SaveImageProtocol.isInPrivateDir(context, new File(localImagePath))) {
                throw new FileNotFoundException("not served: " + localImagePath);
            }
            return new FileInputStream(localImagePath);
        }
    }

    /**
     * Serves a local image, downscaled when the URI asks for a width or height; missing or
     * non-numeric values become -1, meaning unspecified. The file is opened once for bounds, once
     * for the sampled decode, and again whenever the original is returned instead.
     */
    public static WebResourceResponse getLocalImageResponse(Context context, Uri uri, String localImagePath) throws FileNotFoundException {

        WebViewUtils.logVerbose(TAG, "shouldInterceptRequest " + uri);

        String widthStr = uri.getQueryParameter("width");
        int width = -1;
        if (!TextUtils.isEmpty(widthStr)) {
            try {
                width = Integer.parseInt(widthStr);
            } catch (Exception e) {
                width = -1;
            }
        }
        String heightStr = uri.getQueryParameter("height");
        int height = -1;
        if (!TextUtils.isEmpty(heightStr)) {
            try {
                height = Integer.parseInt(heightStr);
            } catch (Exception e) {
                height = -1;
            }
        }

        String extension = MimeTypeMap.getFileExtensionFromUrl(localImagePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
        }
        WebViewUtils.logVerbose(TAG, "shouldInterceptRequest mimeType " + mimeType + ", width " + width + ", height " + height);

        if (width <= 0 && height <= 0) {
            //未指定 宽高时，直接返回原始图片
            return new WebResourceResponse(mimeType, "UTF-8", openStream(context, localImagePath));
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundInput = openStream(context, localImagePath);
        BitmapFactory.decodeStream(boundInput, null, options);
        try {
            boundInput.close();
        } catch (IOException ignored) {
        }

        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        // Math.max(1, ...) keeps an unspecified -1 from being a divisor, so that side's ratio is
        // the full dimension and min picks the other. Example: a 4000x3000 image with width=1000
        // and no height gives 4 and 3000, so sampleSize is 4. A failed bounds pass leaves outWidth
        // at -1, giving a ratio of 0 or less.
        int sampleSizeByWidth = actualWidth / Math.max(1, width);
        int sampleSizeByHeight = actualHeight / Math.max(1, height);
        int sampleSize = Math.min(sampleSizeByWidth, sampleSizeByHeight);
        WebViewUtils.logVerbose(TAG, "shouldInterceptRequest sampleSize " + sampleSize);
        // A ratio of 1 or less on either side means the image is already no larger than requested
        // on that side.
        if (sampleSize <= 1) {
            //此时图片尺寸小于需求 ，直接返回原始图片
            return new WebResourceResponse(mimeType, "UTF-8", openStream(context, localImagePath));
        }

        options.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 3 decodes at
        // half size.
        options.inSampleSize = sampleSize;
        InputStream decodeInput = openStream(context, localImagePath);
        Bitmap bitmap = BitmapFactory.decodeStream(decodeInput, null, options);
        try {
            decodeInput.close();
        } catch (IOException ignored) {
        }
        if (bitmap == null) {
            //解析失败
            return new WebResourceResponse(mimeType, "UTF-8", openStream(context, localImagePath));
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG stays PNG and every other type becomes JPEG, both at quality 100.
        if ("image/png".equals(mimeType)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        WebViewUtils.logVerbose(TAG, "shouldInterceptRequest bytes " + byteArray.length);
        InputStream targetInput = new ByteArrayInputStream(byteArray);
        return new WebResourceResponse(mimeType, "UTF-8", targetInput);
    }

    /**
     * Null until webView is set, since it is read through that view on each call; every caller
     * checks for null.
     */
    public final CommonWebViewListener getListener() {
        if (webView != null) {
            return webView.getCommonWebViewListener();
        }
        return null;
    }

    /**
     * Opaque URIs such as mailto: go straight to the default, since getQueryParameter throws on
     * them. local_image_path wins over video when both are present, and any exception, a refused
     * path included, falls back to default loading.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        try {
            Uri uri = request.getUrl();
            if (!uri.isHierarchical()) {
                return super.shouldInterceptRequest(webView, request);
            }
            String localImagePath = uri.getQueryParameter("local_image_path");
            if (!TextUtils.isEmpty(localImagePath)) {
                return getLocalImageResponse(webView.getContext(), uri, localImagePath);
            }
            String videoPath = uri.getQueryParameter("video");
            if (!TextUtils.isEmpty(videoPath)) {
                return getLocalVideoResponse(webView.getContext(), videoPath, request.getRequestHeaders());
            }
        } catch (Exception e) {
            WebViewUtils.logDebug(TAG, e.toString());
        }
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * URLs that URLUtil.isValidUrl accepts load normally; the rest are consumed whenever
     * handleUrlOverride reports them handled.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        WebViewUtils.logInfo(TAG, "shouldOverrideUrlLoading:" + url);
        if (URLUtil.isValidUrl(url) || !handleUrlOverride(webView, url)) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            return true;
        }
    }

    /**
     * 返回true表示已处理该url
     */
    public final boolean handleUrlOverride(WebView webView, String url) {
        // Returns false only here and when there is no Activity; every later path ends in true, so
        // the WebView never loads such a URL itself.
        if (!(webView instanceof CommonWebView)) {
            return false;
        }

        CommonWebView commonWebView = (CommonWebView) webView;
        Activity host = commonWebView.getActivity();
        if (host == null) {
            return false;
        }
        CommonWebViewListener listener = getListener();

        if (listener != null) {
            Intent intent = null;
            // An intent: URI is kept only if MediaChooserHelper.a.isGmsIntent accepts it;
            // otherwise it becomes the launch intent of its package, or null when it names none.
            if (!TextUtils.isEmpty(url) && url.startsWith("intent:")) {
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // 白名单
                    if (intent == null || !MediaChooserHelper.a.isGmsIntent(intent)) {
                        if (intent != null && intent.getPackage() != null) {
                            intent = host.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                        } else {
                            intent = null;
                        }
                    }
                } catch (Exception e) {
                    WebViewUtils.logException("CommonWebView", e.toString(), e);
                    intent = null;
                }
            }
            // Runs for every URL while a listener exists, with a null intent for non-intent URLs
            // or dropped ones; a true result ends handling here.
            if (CommonWebViewListener.startIntent(host, intent)) {
                return true;
            }
        }

        // tel: and market: open through ACTION_VIEW even without a listener; if startActivity
        // throws, the later steps still run.
        if (!TextUtils.isEmpty(url) && (url.startsWith("tel:") || url.startsWith("market:"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                host.startActivity(intent);
                return true;
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
        }

        Uri uri = Uri.parse(url);
        if (listener != null) {
            listener.onUrlLoading(commonWebView, uri);
        }

        boolean mtCommandIntercepted = false;
        if (!TextUtils.isEmpty(url) && (url.startsWith("mtcommand") || url.startsWith("mt-hogger"))) {
            //处理各种 mtcommand 进行拦截
            CommonWebView externalWebView = this.webView;
            MTCommandScriptListener handler = null;
            if (externalWebView != null) {
                // Taken from the webView field, not the view passed in, and null when no view is
                // attached.
                handler = externalWebView.getMTCommandScriptListener();
            }
            ScriptHandler scriptHandler = MTScriptManager.createScriptHandler(host, commonWebView, uri);
            if (scriptHandler != null) {
                scriptHandler.handler = handler;
                // Reads as (blocking and accepted by MTScriptManager.isBlockingHandler) or
                // enabled, so such a blocking handler intercepts even when disabled. A null
                // scriptHandler leaves the URL uncaught.
                mtCommandIntercepted = scriptHandler.isBlocking() && MTScriptManager.isBlockingHandler(scriptHandler.getClass().getName())
                        ? true : scriptHandler.isEnabled();
            }
            if (mtCommandIntercepted) {
                return true;
            }
        }
        //优先执行业务层的拦截逻辑
        for (UriInterceptor interceptor : UriInterceptor.copyHandlers()) {
            // An interceptor claims the URI only when both calls return true; handleActivityUri
            // runs only after handleUri has returned true.
            if (interceptor.handleUri(commonWebView, uri)
                    && interceptor.handleActivityUri(host, commonWebView, uri)) {
                return true;
            }
        }

        //不能识别的就继续加载
        if (listener != null) {
            listener.onUnhandledUrl(commonWebView, uri);
        }

        //如果是mt command 不进行跳转
        if (TextUtils.isEmpty(url) || (!url.startsWith("mtcommand") && !url.startsWith("mt-hogger"))) {
            // Non-mtcommand URLs that nothing claimed are offered to other apps through
            // ACTION_VIEW, but only while a listener exists.
            Intent viewIntent = null;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                viewIntent = intent;
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
            if (listener != null) {
                CommonWebViewListener.startIntent(host, viewIntent);
            }
        }
        return true;

    }

    /**
     * Each start resets the navigator flags, calls CommonWebView.setCookies and clears
     * lastCleanUrl. Only http, https, file and content URLs clear loadFailed and reach the
     * listener, so schemes such as about: leave an earlier failure in place.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        WebViewUtils.logVerbose(TAG, "onPageStarted:" + url);
        if (this.webView != null) {
            this.webView.setNavigatorClose(false);
            this.webView.setNavigatorBack(false);
        }
        CommonWebView.setCookies(url);
        lastCleanUrl = null;
        if (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url)) {
            loadFailed = false;
            if (getListener() != null) {
                getListener().onPageStarted(this.webView, Uri.parse(url));
            }

        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        handlePageFinished(webView, url, false);
    }

    /**
     * The listener hears every finish, even filtered ones. A finish of the URL being checked is
     * dropped, a finish of another URL during a check is queued, and otherwise the page is
     * compared with lastCleanUrl.
     */
    public final void handlePageFinished(final WebView webView, final String url, boolean isJsInvoke) {
        WebViewUtils.logVerbose(TAG, "onPageFinished:fromCache " + isJsInvoke + ", " + url);
        if (getListener() != null) {
            getListener().onPageFinished(this.webView);
        }

        if (TextUtils.equals(loadingUrl, url)) {
            return;
        }

        if (loadingUrl != null) {
            pendingUrls.add(url); // 后续加载完成立即执行的 URL
            return;
        }
        // 去掉query和fragment，用于判断页面是否变化
        Uri uri = Uri.parse(url);
        String cleanUrl = new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .build()
                .toString();
        boolean pageChanged = !(!TextUtils.isEmpty(lastCleanUrl) && TextUtils.equals(lastCleanUrl, cleanUrl));
        lastCleanUrl = cleanUrl;

        if (!pageChanged) {// 页面没有变化
            WebViewUtils.logVerbose(TAG, "onPageFinished: clearQueryUrl " + cleanUrl);
            // A same-page finish reports onClearQueryUrl unless loadFailed is set.
            if (!loadFailed && getListener() != null) {
                getListener().onClearQueryUrl();
            }
            return;
        }

        // Set before the script runs so finishes arriving meanwhile are queued. The check runs on
        // the webView field, not the view passed in, and its result goes to a CommonWebViewClient
        // built from this client, the view and the URL.
        loadingUrl = url;
        this.webView.executeJavascript("window.MTJs === undefined", true, new CommonWebViewClient(this, webView, url));
    }


    @Override
    public final void onReceivedError(WebView view, int initialCode, String description, String failingUrl) {
        WebViewUtils.logVerbose(TAG, "onReceivedError 6.0-");
        super.onReceivedError(view, initialCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebViewUtils.logVerbose(TAG, "onReceivedError 6.0+");
        // Subresource errors go straight to super, leaving loadFailed unchanged.
        if (request != null && request.isForMainFrame()) { // for main frame
            int code = -1;
            String desc = "";
            if (error != null) {
                code = error.getErrorCode();
                desc = error.getDescription() + "";
            }
            Uri uri = request.getUrl();
            String url = uri != null ? uri.toString() : webView.getUrl();
            WebViewUtils.logDebug(TAG, "onReceivedError[code:" + code + "]:" + url);
            // An unsupported scheme that handleUrlOverride handles is not marked as a failure;
            // past its first two checks handleUrlOverride always returns true.
            if (code == WebViewClient.ERROR_UNSUPPORTED_SCHEME
                    && handleUrlOverride(view, url)) {
                WebViewUtils.logVerbose(TAG, "progressJS success");
                return;
            }
            // Stays set until the next onPageStarted for an http, https, file or content URL.
            loadFailed = true;
            if (getListener() != null) {
                getListener().onReceivedError();
            }
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling cancels the load, so SSL errors are never bypassed
        // here.
        super.onReceivedSslError(view, handler, error);
        WebViewUtils.logDebug(TAG, "call WebViewClient#onReceivedSslError; Current WebPage SSL has error. Don't ignore the problem by handler.proceed()");
    }

}
