/*
 * Performs an HTTP request for the page. dispatchJson builds the Model by hand from the JSON.
 * onModelParsed then picks GET or POST from the URI host and stops for mtgetproxy/mtpostproxy when
 * isTrustedUrl() is false. It turns data into POST params or a GET query string and parses
 * headers, then hands everything to ProxyRequestTask through KotlinKtx.executeRunnable. The final
 * URL is left in the requestUrl field rather than passed to the task, which receives this script
 * instance.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;
import listener.ScriptListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 用JSBridge实现一个proxy请求
 */
public final class MTCommandRequestProxyScript extends ScriptHandler {

    public static class Model implements UnProguard {
        /**
         * 满足入参格式即可
         */
        public String data;

        /**
         * 远程请求的地址
         */
        public String url;

        public String cache_key;

        /**
         * 是否显示菊花等待框  默认false
         */
        public boolean show_loading;

        /**
         * 是否显示远程请求错误提示，默认false
         */
        public boolean show_error;

        /**
         * json格式头信息
         */
        public String headers;

        /**
         * 连接超时时间
         */
        public int timeoutInterval;

        @Override
        public String toString() {
            return "Model{" +
                    "data='" + data + '\'' +
                    ", url='" + url + '\'' +
                    ", cache_key='" + cache_key + '\'' +
                    ", show_loading=" + show_loading +
                    ", show_error=" + show_error +
                    ", headers='" + headers + '\'' +
                    ", timeoutInterval=" + timeoutInterval +
                    '}';
        }
    }


    /**
     * Set from model.url and, for GET, extended with the query string before ProxyRequestTask is
     * started.
     */
    public String requestUrl;

    public MTCommandRequestProxyScript(Activity activity, CommonWebView commonWebView, Uri uri) {
        super(activity, commonWebView, uri);
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        getParams(false, new ModelCallback<Model>(Model.class) {

            @Override
            public final void dispatchJson(String value) {
                if (value == null) {
                    return;
                }
                Model model = new Model();
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    model.data = jsonObject.optString("data");
                    model.url = jsonObject.optString("url");
                    model.cache_key = jsonObject.optString("cache_key");
                    model.show_loading = jsonObject.optBoolean("show_loading");
                    model.show_error = jsonObject.optBoolean("show_error");
                    model.headers = jsonObject.optString("headers");
                    model.timeoutInterval = jsonObject.optInt("timeoutInterval");
                } catch (Exception ignored) {
                    // 解析失败时使用已解析出的字段
                }
                onModelParsed(model);
            }

            @Override
            public final void onModelParsed(Model model) {

                WebViewUtils.logVerbose("CommonWebView[MTCommandRequestProxyScript]", "onReceiveValue:" + model);

                Uri uri = MTCommandRequestProxyScript.this.uri;
                if (uri == null) {
                    WebViewUtils.logWarning("CommonWebView[MTCommandRequestProxyScript]", "uri == null , return");
                    return;
                }

                // The host is the command name. "mtpostproxy" means POST plus the list check, and
                // "postproxy" means POST with no check. "mtgetproxy" means GET plus the check, and
                // any other host means GET.
                String action = uri.getHost();
                boolean isPostMethod =
                        "postproxy".equalsIgnoreCase(action) || "mtpostproxy".equalsIgnoreCase(
                                action);
                //判断是否是mtgetproxy 或 mtpostproxy
                if (("mtgetproxy".equalsIgnoreCase(action) || "mtpostproxy".equalsIgnoreCase(
                        action)) && !isTrustedUrl()) {
                    WebViewUtils.logWarning("CommonWebView[MTCommandRequestProxyScript]",
                            "current url is not in WHITE LIST.");
                    return;
                }
                requestUrl = model.url;
                if (TextUtils.isEmpty(requestUrl)) {
                    WebViewUtils.logWarning("CommonWebView[MTCommandRequestProxyScript]",
                            "mRequestURL isEmpty , return");
                    return;
                }
                boolean show_error = model.show_error;
                boolean show_loading = model.show_loading;

                String cacheKey = model.cache_key;


                // Created empty here and passed to the request task.
                ProxyRequestContext holder = new ProxyRequestContext();

                if (show_loading) {
                    ScriptListener scriptListener = handler;
                    if (scriptListener != null) {
                        getActivity();
                        scriptListener.showLoading();
                    }
                }

                HashMap params = null;
                HashMap headers = null;


                if (isPostMethod) {
                    params = parseJsonToMap(model.data);
                } else {
                    // For GET, data becomes a query string. Example: {"a":"1","b":"x y"} appends
                    // "?a=1&b=x%20y". Entries with an empty key or value are dropped, and HashMap
                    // iteration order decides the order of parameters.
                    HashMap paramsTmp = parseJsonToMap(model.data);
                    String tmpParams = "";
                    if (paramsTmp != null) {
                        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) paramsTmp.entrySet()) {

                            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                                continue;
                            }
                            if (TextUtils.isEmpty(tmpParams)) {
                                tmpParams = "?" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                            } else {
                                tmpParams =
                                        tmpParams + "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(tmpParams)) {
                        requestUrl = requestUrl + tmpParams;
                    }
                }


                String headersJson = model.headers;

                // Empty headers or "{}" are skipped, and entries with an empty key or value are
                // dropped. headers stays null when nothing is left, or when the JSON is invalid,
                // which is only logged.
                if (!TextUtils.isEmpty(headersJson) && !"{}".equals(headersJson)) {
                    try {
                        JSONObject j = new JSONObject(headersJson);

                        for (Iterator it = j.keys(); it.hasNext(); ) {
                            String key = (String) it.next();
                            String value = j.optString(key);

                            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                                continue;
                            }

                            if (headers == null) {
                                headers = new HashMap();
                            }
                            headers.put(key, value);
                        }
                    } catch (Exception e) {
                        WebViewUtils.logException("CommonWebView", e.toString(), e);
                    }
                }
                // The task gets the POST flag, the headers, the params (null for GET), the holder,
                // the cache key and both display flags; the URL it reads from this script.
                KotlinKtx.executeRunnable(new ProxyRequestTask(MTCommandRequestProxyScript.this, isPostMethod, headers, params, holder, cacheKey, show_loading, show_error));


            }
        });
        return true;
    }

    /**
     * 将 json 字符串解析为 Map；解析出错时不抛出异常，返回已解析的部分。
     */
    public static HashMap parseJsonToMap(String json) {
        HashMap paramsMap = null;
        if (TextUtils.isEmpty(json)) {
            return paramsMap;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                String value = jsonObject.optString(key);
                if (!TextUtils.isEmpty(key)) {
                    if (paramsMap == null) {
                        paramsMap = new HashMap();
                    }
                    paramsMap.put(key, value);
                }
            }
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }
        return paramsMap;
    }

}
