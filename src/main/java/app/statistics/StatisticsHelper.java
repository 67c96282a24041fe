/*
 * Builds billing event parameter maps and sends them through a single shared StatisticsListener.
 * The static fields form shared state that must be set before reporting: application is needed for
 * the Google Play version lookup. Each report method fills its own parameters, then calls
 * reportEvent, which adds the common fields, logs the event, and forwards it to the listener or
 * logs that it could not.
 */
package app.statistics;

import util.JsonHelper;

import android.app.Application;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.renvozo.iab.googlepay.GooglePayManager;
import com.renvozo.iab.googlepay.StatisticsListener;
import com.renvozo.iab.googlepay.internal.util.GooglePlayUtils;
import com.renvozo.iab.googlepay.internal.util.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 统计数据帮助类
 */
public final class StatisticsHelper {
    public static Application application;
    public static int payEnv;
    public static String mid = "";
    public static String traceId = "";
    public static StatisticsListener listener;

    public static void reportEvent(String eventId, HashMap<String, String> eventParams) {
        // Mutates the caller's map. A caller key with one of these common names is overwritten.
        eventParams.put("time", System.currentTimeMillis() + "");
        eventParams.put("sdk_ver", "4.3.4");
        eventParams.put("sdk_ver_code", "40304");
        eventParams.put("google_play_version", GooglePlayUtils.getGooglePlayVersion(application) + "");
        eventParams.put("mid", mid);
        eventParams.put("business_trace_id", traceId);
        eventParams.put("payEnv", String.valueOf(payEnv));
        LogUtils.log("StatisticsHelper", "eventSource = [1013], eventId = [" + eventId + "], eventType = [3], eventParams = [" + eventParams + "]");
        // Read once into a local, so a concurrent change to listener cannot cause a null call
        // between the check and the use.
        StatisticsListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onEvent(eventId, eventParams);
        } else {
            LogUtils.log("StatisticsHelper", "can't w ev");
        }
    }

    public static void reportError(int responseCode, int size, String debugMessage, String skuType) {
        HashMap<String, String> eventParams = new HashMap<>(8);
        eventParams.put("err_code", responseCode + "");
        eventParams.put("err_msg", debugMessage);
        eventParams.put("sku_type", skuType);
        eventParams.put("size", size + "");
        reportEvent("mtiab_h_purchase", eventParams);
    }

    public static void reportPurchaseQuery(String purchaseType, List<String> purchaseList, BillingResult billingResult, List<Purchase> purchase) {
        HashMap<String, String> eventParams = new HashMap<>(8);
        // Without a result, err_code is left out entirely and only a placeholder err_msg is sent.
        if (billingResult != null) {
            eventParams.put("err_code", billingResult.getResponseCode() + "");
            eventParams.put("err_msg", billingResult.getDebugMessage());
        } else {
            eventParams.put("err_msg", "result is null");
        }
        eventParams.put("sku_type", purchaseType);
        if (purchaseList != null && !purchaseList.isEmpty()) {
            eventParams.put("purchase_info", JsonHelper.toJson(purchaseList));
        }
        // This writes to the same key as the string list. When both lists are non-empty, the
        // purchases' JSON replaces the string list's.
        if (purchase != null && !purchase.isEmpty()) {
            eventParams.put("purchase_info", JsonHelper.toJson(purchase));
        }
        reportEvent("mtiab_google_query_purchase", eventParams);
    }

    public static void reportUnexpectedPurchase(int responseCode, String message, String purchases) {
        // Changes the shared mid, so this event and every later event from any report method carry
        // this value.
        mid = String.valueOf(GooglePayManager.lastCheckTime);
        HashMap<String, String> eventParams = new HashMap<>(8);
        eventParams.put("err_code", responseCode + "");
        eventParams.put("purchase_info", purchases);
        eventParams.put("err_msg", message);
        reportEvent("mtiab_unexpected_purchase_update", eventParams);
    }
}
