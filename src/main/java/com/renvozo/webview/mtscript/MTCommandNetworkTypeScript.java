/*
 * Answers the page's network-type query with a postMessage carrying platform 'android' and a type
 * string. The active connection maps to "wifi", to a mobile generation ("2g", "3g", "4g" or
 * "others"), or to "0" when offline or on any other transport. The mobile subtype comes from
 * TelephonyManager on Android 11 and later, and from NetworkInfo before that.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.WebViewUtils;

@SuppressWarnings("unused")
public final class MTCommandNetworkTypeScript extends ScriptHandler {

    public MTCommandNetworkTypeScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        String handlerId = getHandlerId();
        String type = "0";// "0" = off-line 无网络

        Application application = BaseApplication.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // No active network, or one that is not connected, counts as offline ("0").
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = 0;
                // From R onward the subtype comes from TelephonyManager.getDataNetworkType, which
                // can throw a SecurityException without phone-state permission. A failure is
                // logged and leaves subType at 0 (unknown), which the switch maps to "others".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                        subType = telephonyManager.getDataNetworkType();
                    } catch (Exception e) {
                        WebViewUtils.logException("CommonWebView", e.toString(), e);
                    }
                } else {
                    subType = activeNetInfo.getSubtype();
                }
                // Groups radio types by generation: EDGE gives "2g", HSPAP gives "3g" and LTE
                // gives "4g". Unknown and any code not listed, such as NR, give "others".
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        type = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "4g";
                        break;
                    default:
                        type = "others";
                }
                WebViewUtils.logVerbose("MTScript", "" + "Network getSubtype : " + Integer.valueOf(subType).toString());
            } else {
                // A connection through any transport other than Wi-Fi or mobile is also reported
                // as "0".
                type = "0";
            }
        } else {
            type = "0";
        }
        WebViewUtils.logVerbose("MTScript", "" + "Network Type : " + type);

        // handlerId is inserted unquoted. With handler 5 on LTE the script is
        // javascript:MTJs.postMessage({handler:5,result:{platform:'android',type:'4g'}});
        String script = "javascript:" + "MTJs.postMessage({handler:" + handlerId + ",result:{platform:'android',type:'"
                + (!TextUtils.isEmpty(type) ? type : "0") + "'}});";
        if (!TextUtils.isEmpty(script)) {
            runScript(script);
        }
        return true;
    }

}
