/*
 * Performs a proxied request for MTCommandRequestProxyScript and reports the reply to the page. It
 * checks for a network, calls the script's handler with doPost or doGet, and accepts the reply
 * only if it is empty or parses as JSON. An accepted reply is cached under cacheKey and posted
 * with runScript; a missing or non-JSON reply posts the error callback instead. Optional
 * notifications are queued on the UI thread afterwards.
 */
package com.renvozo.webview.mtscript;

import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renvozo.webview.utils.UriUtils;
import com.renvozo.webview.utils.WebViewUtils;

import listener.ScriptListener;
import network.NetUtils;

public final class ProxyRequestTask implements Runnable {
    public final MTCommandRequestProxyScript script;
    public final boolean post;
    public final HashMap<String, String> headers;
    public final HashMap<String, String> params;
    /**
     * Passed unchanged to the handler's doPost or doGet.
     */
    public final ProxyRequestContext realNameParams;
    /**
     * When empty, the reply is not cached.
     */
    public final String cacheKey;
    /**
     * When set, the first UI-thread task is queued after every request, whether it succeeded or
     * failed.
     */
    public final boolean notifyOnSuccess;
    public final boolean notifyOnFailure;

    public ProxyRequestTask(MTCommandRequestProxyScript script, boolean post,
                            HashMap<String, String> headers, HashMap<String, String> params,
                            ProxyRequestContext realNameParams, String cacheKey,
                            boolean notifyOnSuccess, boolean notifyOnFailure) {
        this.script = script;
        this.post = post;
        this.headers = headers;
        this.params = params;
        this.realNameParams = realNameParams;
        this.cacheKey = cacheKey;
        this.notifyOnSuccess = notifyOnSuccess;
        this.notifyOnFailure = notifyOnFailure;
    }

    @Override
    public void run() {
        boolean isValidData = true;
        WebViewUtils.logDebug("CommonWebView[MTCommandRequestProxyScript]", "start request");

        String responseData;
        // With no network or no handler, responseData stays null, which is treated as invalid
        // below. An empty string from the handler still counts as valid.
        if (NetUtils.canNetworking(BaseApplication.getApplication())) {
            responseData = "";
            if (post) {
                ScriptListener handler = script.handler;
                if (handler != null) {
                    script.lock();
                    responseData = handler.doPost(script.requestUrl, headers, params, realNameParams);
                } else {
                    responseData = null;
                }
            } else {
                ScriptListener handler = script.handler;
                if (handler != null) {
                    script.lock();
                    responseData = handler.doGet(script.requestUrl, headers, params, realNameParams);
                } else {
                    responseData = null;
                }
            }
        } else {
            WebViewUtils.logInfo("CommonWebView[MTCommandRequestProxyScript]", "NetUtils.canNetworking == false");
            responseData = null;
        }

        // Null is invalid and empty skips parsing. Any other text must parse as an object or an
        // array: "[1,2]" fails the object parse but passes the array parse, while "ok" fails both.
        if (responseData == null) {
            isValidData = false;
        } else if (!TextUtils.isEmpty(responseData)) {
            // valid when the data parses as a JSON object or a JSON array
            try {
                new JSONObject(responseData);
            } catch (JSONException e) {
                WebViewUtils.logException("MTCommandWebH5Utils", e.toString(), e);
                try {
                    new JSONArray(responseData);
                } catch (JSONException e2) {
                    WebViewUtils.logException("MTCommandWebH5Utils", e.toString(), e2);
                    isValidData = false;
                }
            }
        }

        if (isValidData) {
            WebViewUtils.logDebug("CommonWebView[MTCommandRequestProxyScript]", "request data is valid");

            if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(responseData)) {
                UriUtils.putString(cacheKey, responseData);
            }

            // Empty data is sent as a JS empty-string literal, so the postMessage object stays
            // complete.
            if (TextUtils.isEmpty(responseData)) {
                responseData = " '' ";
            }

            // Numeric handler ids are inserted bare; any other id goes through JSONObject.quote,
            // so abc becomes "abc".
            String handlerId = String.valueOf(script.getHandlerId());
            if (!TextUtils.isDigitsOnly(handlerId)) {
                handlerId = JSONObject.quote(handlerId);
            }
            String js = "javascript:MTJs.postMessage({" + "handler: " + handlerId + ", " + "data: " + responseData + "});";

            script.runScript(js);
        } else {
            WebViewUtils.logWarning("CommonWebView[MTCommandRequestProxyScript]", "request data is not valid" + responseData);
            script.runScript(WebViewScriptUtils.buildErrorCallback(script.getHandlerId()));
        }
        if (notifyOnSuccess) {
            script.runOnUiThread(new com.google.android.exoplayer2.source.hls.m_2(script, 1));
        }
        // The second task runs only when the reply was invalid.
        if (!isValidData && notifyOnFailure) {
            script.runOnUiThread(new com.google.android.exoplayer2.source.hls.n_2(script, 1));
        }
    }
}
