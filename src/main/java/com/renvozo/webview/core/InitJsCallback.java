/*
 * Receives the result of the bridge-injection script. Only when the web view's current URL counts
 * as internal does it build a map describing the app and device and send it to the page by
 * evaluating MTJs.dispatchEvent('_init_', json). It chooses between two parameter sources on the
 * CommonWebView: the object-valued new extra params and data, used when either is present, or else
 * the string-valued older ones, whose values pass through WebViewScriptUtils.convertValue. The map
 * is serialised to JSON with the shared Gson instance.
 */
package com.renvozo.webview.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.mtscript.WebViewScriptUtils;
import com.renvozo.webview.utils.JsonUtils;
import com.renvozo.webview.utils.UriUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Map;

public final class InitJsCallback implements ValueCallback {
    /**
     * Shared state that supplies the CommonWebView whose URL is checked and into which the init
     * event is evaluated.
     */
    public final CommonWebViewClient2 state;

    public InitJsCallback(CommonWebViewClient2 state) {
        this.state = state;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String resultStr = (String) value;
        CommonWebViewClient2 state = this.state;
        // The check uses the view's URL at callback time, not the URL the script was injected for;
        // pages that fail it never receive the init parameters.
        if (UriUtils.isInternalUrl(state.webView.getUrl())) {
            CommonWebView webView = state.webView;
            // Sent as "platform" in both branches; a key of the same name among the extra params
            // overrides it, because those are added later.
            Integer platform = 2;
            Map<String, Object> newExtraJsInitParams = webView.getNewExtraJsInitParams();
            String immutableJs;
            // Parsed as (new params non-null and non-empty) or (new data non-null), so a non-null
            // new data object alone selects this branch even when there are no new params.
            if (newExtraJsInitParams != null && !newExtraJsInitParams.isEmpty() || webView.getNewExtraData() != null) {
                Object newExtraData = webView.getNewExtraData();
                String language = webView.getWebLanguage();
                HashMap<String, Object> parameters = new HashMap<>();
                PackageInfo packageInfo;
                try {
                    PackageManager pm = BaseApplication.getApplication().getPackageManager();
                    String packageName = BaseApplication.getApplication().getPackageName();
                    packageInfo = pm.getPackageInfo(packageName, 0);
                } catch (Exception e) {
                    // A failed lookup is swallowed and reaches the page as an empty appVersion.
                    packageInfo = null;
                }
                parameters.put("appVersion", packageInfo == null ? "" : packageInfo.versionName);
                // In basic mode the width, device, ram, lowMachine and language keys are left out
                // entirely.
                if (!CommonWebView.basicMode) {
                    int totalRam = UriUtils.getTotalRam();
                    parameters.put("width", UriUtils.getScreenWidth());
                    parameters.put("device", Build.MODEL);
                    parameters.put("ram", totalRam);
                    // The threshold is 1024 in whatever units getTotalRam returns: 768 gives true,
                    // while 1024 gives false.
                    parameters.put("lowMachine", totalRam < 1024);
                    parameters.put("language", language);
                }
                // istest is sent as the number 1 or 0, while h5debug is sent as a JSON boolean.
                parameters.put("istest", CommonWebView.getIsForTest() ? 1 : 0);
                parameters.put("platform", platform);
                parameters.put("softid", webView.getCurrentSoftId());
                parameters.put("h5debug", CommonWebView.getIsForDeveloper());
                // Put before the extra params, so a "data" key among them replaces this object.
                parameters.put("data", newExtraData);
                if (newExtraJsInitParams != null && newExtraJsInitParams.size() > 0) {
                    // Added last, so any key here overrides the base values above; for example, an
                    // entry "platform" → 3 reaches the page instead of 2.
                    parameters.putAll(newExtraJsInitParams);
                }
                immutableJs = "javascript:MTJs.dispatchEvent('_init_', " + JsonUtils.getGson().toJson(parameters) + ");";
            } else {
                String extraData = webView.getExtraData();
                Map<String, String> extraJsInitParams = webView.getExtraJsInitParams();
                String language = webView.getWebLanguage();
                long startTime = System.currentTimeMillis();
                HashMap<String, Object> parameters = new HashMap<>();
                PackageInfo packageInfo;
                try {
                    PackageManager pm = BaseApplication.getApplication().getPackageManager();
                    String packageName = BaseApplication.getApplication().getPackageName();
                    packageInfo = pm.getPackageInfo(packageName, 0);
                } catch (Exception e) {
                    packageInfo = null;
                }
                parameters.put("appVersion", packageInfo == null ? "" : packageInfo.versionName);
                if (!CommonWebView.basicMode) {
                    int totalRam = UriUtils.getTotalRam();
                    parameters.put("width", UriUtils.getScreenWidth());
                    parameters.put("device", Build.MODEL);
                    parameters.put("ram", totalRam);
                    parameters.put("lowMachine", totalRam < 1024);
                    parameters.put("language", language);
                }
                parameters.put("istest", CommonWebView.getIsForTest() ? 1 : 0);
                parameters.put("platform", platform);
                parameters.put("softid", webView.getCurrentSoftId());
                parameters.put("h5debug", CommonWebView.getIsForDeveloper());
                if (extraJsInitParams != null && extraJsInitParams.size() > 0) {
                    for (Map.Entry<String, String> entry : extraJsInitParams.entrySet()) {
                        // Each string value is converted before sending, and each entry overrides
                        // a base key of the same name.
                        parameters.put(entry.getKey(), WebViewScriptUtils.convertValue(entry.getValue()));
                    }
                }
                // Put after the extra params, so a non-empty extraData replaces any "data" entry
                // from them; an empty or null extraData leaves such an entry in place.
                if (!TextUtils.isEmpty(extraData)) {
                    parameters.put("data", WebViewScriptUtils.convertValue(extraData));
                }
                immutableJs = "javascript:MTJs.dispatchEvent('_init_', " + JsonUtils.getGson().toJson(parameters) + ");";
                // Logs only the time spent building this branch's map and script.
                WebViewUtils.logVerbose("CommonWebView",
                        "duration " + (System.currentTimeMillis() - startTime));
            }
            // No callback is passed, so the result of the dispatch is ignored.
            webView.evaluateJavascript(immutableJs, null);
        }
    }
}
