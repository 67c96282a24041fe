/*
 * Receives the value of an evaluateJavascript call and forwards it to a UrlReadyListener while the
 * host activity is still alive. Results shaped as JSON string literals are decoded to their plain
 * text; all other results are passed through unchanged.
 */
package com.renvozo.webview.core;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.webkit.ValueCallback;

import com.renvozo.webview.utils.WebViewUtils;

import ioutils.StreamCloser;

import java.io.IOException;
import java.io.StringReader;

public final class JsEvalCallback implements ValueCallback<String> {

    public final CommonWebView webView;
    public final String script;
    public final UrlReadyListener callback;


    public JsEvalCallback(CommonWebView webView, String script, UrlReadyListener callback) {
        this.webView = webView;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String value) {
        String result = value;
        // If the activity is gone the value is dropped and the listener is never called.
        if (webView.isActivityAlive()) {
            WebViewUtils.logVerbose("CommonWebView", "evaluateJavascript1: " + result + ", " + this.script);
            // evaluateJavascript returns strings JSON-encoded, so a result like "\"abc\"" reaches
            // the listener as abc.
            if (!TextUtils.isEmpty(result) && result.startsWith("\"") && result.endsWith("\"")) {
                JsonReader reader = null;

                try {
                    reader = new JsonReader(new StringReader(result));
                    reader.setLenient(true);
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            String text = reader.nextString();
                            this.callback.onUrlReady(text);
                        } else {
                            this.callback.onUrlReady(result);
                        }
                    } else {
                        this.callback.onUrlReady(result);
                    }
                } catch (IOException e) {
                    WebViewUtils.logWarning("CommonWebView", "evaluateJavascript" + e);
                } finally {
                    StreamCloser.closeQuietly(reader);
                }
            } else {
                // Non-quoted results such as "null", numbers or objects are delivered as received.
                this.callback.onUrlReady(result);
            }
        }
    }
}
