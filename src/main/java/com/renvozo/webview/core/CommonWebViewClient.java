/*
 * Reacts to a string passed to onUrlReady. When that string is exactly "true", it evaluates a
 * script in the state's CommonWebView that installs a JavaScript bridge object on window, and
 * gives the result to InitJsCallback, which then sends the page its init parameters. Whatever the
 * string, it then notifies the listener if the load did not fail, clears the state's loading URL
 * and goes on with the next queued URL, if there is one. All mutable data it touches lives in the
 * shared CommonWebViewClient2 state.
 */
package com.renvozo.webview.core;

import android.webkit.WebView;

import com.renvozo.webview.utils.WebViewUtils;

public final class CommonWebViewClient implements UrlReadyListener
{
    /**
     * Shared page-load state that holds the CommonWebView used for injection, the failure flag,
     * the listener, the URL currently loading and the queue of URLs waiting to be handled.
     */
    public final CommonWebViewClient2 state;
    /**
     * The view handed to handlePageFinished for the next queued URL; the bridge script itself is
     * evaluated on the state's own CommonWebView instead.
     */
    public final WebView webView;

    public CommonWebViewClient(CommonWebViewClient2 client, WebView webView, String url) {
        this.state = client;
        this.webView = webView;
    }

    @Override
    public final void onUrlReady(String url) {
        WebViewUtils.logVerbose("CommonWebViewClient", "onPageFinished: This page already inject MTJs: " + url);
        // Exact, case-sensitive comparison: only "true" injects, while "True", "false", an empty
        // string or null skip injection; calling equals on the literal cannot throw on a null
        // argument.
        boolean hasInjected = "true".equals(url);
        CommonWebViewClient2 client = this.state;
        if (hasInjected) {
            WebViewUtils.logInfo("CommonWebViewClient", "doInitJsWebPage");
            CommonWebView commonWebView = client.webView;
            commonWebView.evaluateJavascript("javascript:!function(a,b){function c(a){var b=Object.keys(a);if(1!=b.length)throw new Error(\"scheme can only have one key\");var c=b[0];if(!c)throw new Error(\"invalid scheme name\");var d=a[c];if(!y(d))throw new Error(\"scheme value not string\");return c+\"://\"+d}function d(a,b,d){b=b?d?g(JSON.stringify(b)):JSON.stringify(b):\"\",a=z(a)?c(a):\"mtcommand://\"+a;var f=a+(b?\"?\"+b:\"\"),h=e(f,b);return a+=\"?handler=\"+h,{scheme:a,cmd:f,params:b,handler:h,unbind:function(){}}}function e(a,b){var c=H[a];return c||(c=E++),H[a]=c,H[\"__\"+c]=b,c}function f(a){return\"MTJsWebviewConnect\"+a}function g(a){try{a=decodeURIComponent(a)}catch(b){}return a}function h(a){return a&&y(a)&&(a=encodeURIComponent(g(a))),a}function i(b,c){j(b);var d=f(b);c&&(G[d]=c,a.addEventListener(d,c,!1))}function j(b){var c=f(b),d=G[c];d&&(delete G[c],a.removeEventListener(c,d,!1))}function k(a,b,c,e){e=e||{};var f=void 0==e.once||e.once,g=void 0==e.decode||e.decode,h=d(a,b,g);return A(c)&&(i(h.handler,function(a){var b=a.data;f&&j(b.handler),c.call(MTJs,b)}),h.unbind=function(){if(!f)return j(h.handler),!0}),n(h.scheme),h}function l(a){var b=f(a.handler);return m(b,a),this}function m(c,d){var e=F[c];return e||(A(b.CustomEvent)?e=new b.CustomEvent(c,{bubbles:!0,cancelable:!0}):A(b.createEvent)&&(e=b.createEvent(\"Event\"),e.initEvent(c,!0,!0)),F[c]=e),d&&e&&(e.data=d),e?a.dispatchEvent(e):alert(\"MTJs Error: dispatchEvent\"),this}function n(a){return setTimeout(function(){var c=b.createElement(\"iframe\");c.src=a,c.style.display=\"none\",b.body.appendChild(c),setTimeout(function(){c.parentNode.removeChild(c)},300)},0),this}function o(a){if(!a)return\"\";a=\"__\"+a;var b;return b=H[a]?H[a]:\"\"}function p(a){if(!z(a))return this;var b={img_url:\"image\",content:\"description\",url:\"link\"};return Object.keys(b).forEach(function(c){if(a[c]){var d=a[c];delete a[c],a[b[c]]=d}}),K=a,this}function q(a){if(L)return L;var c=200,d=200,e=10;return z(a)&&(a.width&&(c=parseInt(a.width,10)||c),a.height&&(d=parseInt(a.height,10)||d),a[\"byte\"]&&(e=parseInt(a[\"byte\"],10)||e)),L={title:K.title||r(\"title\")||b.title,image:K.image||r(\"image\")||s(c,d),description:K.description||r(\"description\")||t(e),link:K.link||r(\"link\")||location.href}}function r(a){var c=b.querySelector('meta[property=\"og:'+a+'\"]');return c?c.getAttribute(\"content\")||\"\":\"\"}function s(a,c){var d=b.querySelectorAll(\"img\");if(d.length)for(var e=0,f=d.length;e<f;e++){var g=d[e],h=g.width,i=g.height;if(h>=a&&i>=c)return g.src}return\"\"}function t(a){var c=b.querySelector('meta[name=\"description\"]');if(c)return c.getAttribute(\"content\")||\"\";for(var d=\"h1,h2,h3,h4,h5,p\".split(\",\"),e=0,f=d.length;e<f;e++){var g=b.querySelectorAll(d[e]);if(g.length)for(var h=0,i=g.length;h<i;h++){var j=g[h],k=j.innerText;if(B(k)>=a)return k}}return\"\"}function u(a){var b={},c=\"sharePageInfo\",d=q(a);for(var e in d)d.hasOwnProperty(e)&&(K[e]?b[e]=encodeURIComponent(g(K[e])):b[e]=encodeURIComponent(d[e]));return A(K.success)?k(c,b,function(a){K.success(a)}):k(c,b),this}function v(b){return a.postImageData=function(){return M?b:void androidPostImageData.saveShareImage(b)},this}function w(b){return M?(a.postImageData=function(){return b},k(\"postImageData\")):(androidresult.saveToClient(b),this)}function x(a,b,c,d,e){return a?(b=b||\"&\",c=c||\"=\",z(a)?Object.keys(a).map(function(b){return!d&&e&&Array.isArray(a[b])&&(a[b]=a[b].map(function(a){return JSON.stringify(a)}).join(\",\")),d?b+c+h(\"\"+(z(a[b])||Array.isArray(a[b])?JSON.stringify(a[b]):a[b])):b+c+h(\"\"+(z(a[b])?JSON.stringify(a[b]):a[b]))}).join(b):a):\"\"}function y(a){return\"string\"==typeof a}function z(a){return\"[object Object]\"==Object.prototype.toString.call(a)}function A(a){return\"function\"==typeof a}function B(a){a=a.toString().trim();for(var b=0,c=0,d=a.length;c<d;c++)b+=a.charCodeAt(c)>0&&a.charCodeAt(c)<128?1:2;return Math.ceil(b/2)}function C(b,c){switch(b){case\"back\":P.needControlBack=!0;break;case\"close\":P.needControlClose=!0;break;default:return!1}var d=\"_mtjs_webview_\"+b+\"_\";a.addEventListener(d,c,!1)}var D=580,E=1,F={},G={},H={},I=!1,J=!1,K={},L=null,M=/(iPhone|iPad|iPod|iOS)/gi.test(navigator.userAgent),N=a.androidPostImageData;N=z(N)?N:{},N.saveShareImage=function(a){return prompt(\"MTJs:saveShareImage\",a)},a.androidPostImageData=N;var O=a.androidresult;O=z(O)?O:{},O.saveToClient=function(a){return prompt(\"MTJs:saveToClient\",a)},a.androidresult=O;var P={v:D,nativeCall:k,postMessage:l,dispatchEvent:m,send:n,getParams:o,onSharePageInfo:p,getSharePageInfo:q,callSharePageInfo:u,saveShareImage:v,saveToClient:w,stringify:x,isString:y,isObject:z,isFn:A,getByte:B,needControlBack:I,needControlClose:J,setNeedControl:C};a.MTJs=P,a.WebviewJsBridge=P,a.MPJs=P,[\"Webview\",\"Meipai\"].forEach(function(a,b){P.dispatchEvent(a+\"JsBridgeReady\")})}(window,document);",
                    new InitJsCallback(client));
        }

        // The clear-query callback is skipped when the load was flagged as failed or when no
        // listener is registered.
        if (!client.loadFailed && client.getListener() != null) {
            client.getListener().onClearQueryUrl();
        }
        // Reset before the next URL is processed, so the state no longer reports the finished page
        // as loading.
        client.loadingUrl = null;
        // Only one queued URL is taken per call; a null result means the queue was empty and the
        // chain stops here.
        String nextUrl = client.pendingUrls.poll();
        if (nextUrl != null) {
            // The true flag is passed for the follow-up URL; what it changes is decided inside
            // handlePageFinished.
            client.handlePageFinished(this.webView, nextUrl, true);
        }
    }
}
