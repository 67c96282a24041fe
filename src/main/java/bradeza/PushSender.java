/*
 * Delivers push results (tokens, alias and uid/gid outcomes, message clicks) to the host app as
 * Intents tagged with a "key_action" code. Each send method checks its inputs, builds an Intent
 * whose action comes from StringUtils.concat of a fixed prefix and the PUSH_KIT_APP_ID meta-data
 * and whose package is the app's own, then hands it to dispatchToReceiver. That method resolves a
 * BroadcastReceiver, caches it in a static field and calls its onReceive on the main thread,
 * falling back to sendBroadcast when none is found. Shared static state includes the lazily built
 * logger, the cached ApplicationInfo and PushStorage.appContext, which most send methods fill from
 * the caller's context.
 */
package bradeza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;
import util.StringUtils;

public final class PushSender {

    /**
     * Created on demand by getLogger; volatile so the double-checked initialization publishes a
     * fully built instance.
     */
    public static volatile DebugLogger logger;
    public static volatile OkHttpClient httpClient;
    /**
     * Set by getPushReceiver once a receiver has been resolved and instantiated; while it is null,
     * every dispatch repeats the lookup.
     */
    public static BroadcastReceiver pushReceiver;
    /**
     * Cached by getMetaDataString on its first successful lookup, so the package manager is asked
     * only once.
     */
    public static ApplicationInfo appInfo;

    //检查网络链接
    public static boolean isNetworkConnected(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any exception from the connectivity query is logged and reported as not connected.
        try {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return (ni != null) && ni.isConnected();
        } catch (Throwable e) {
            getLogger().error("checkNetConnection crash", e);
        }
        return false;
    }

    /**
     * Adds only the fields that are set and returns null when neither is; uid is stored as a
     * string. For example uid 42 with an empty gnum yields {"uid":"42"}, while uid 0 with an empty
     * gnum yields null.
     */
    public static String buildAliasJson(long uid, String gnum) {
        String json = null;
        try {
            JSONObject aliasJson = new JSONObject();
            if (uid != 0) {
                aliasJson.put("uid", Long.toString(uid));
            }
            if (!TextUtils.isEmpty(gnum)) {
                aliasJson.put("gnum", gnum);
            }
            int length = aliasJson.length();
            if (length > 0) {
                json = aliasJson.toString();
            }
        } catch (JSONException e) {
            PushSender.getLogger().error("aliasJson", e);
        }
        return json;
    }

    /**
     * Reads a string from the application's manifest meta-data. Any failure, such as a missing
     * meta-data bundle, is logged and gives an empty string; a key absent from the bundle gives
     * null from Bundle.getString.
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            if (appInfo == null)
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            return bundle.getString(key);
        } catch (Throwable e) {
            getLogger().error(getLogger().tag, e);
        }
        return "";
    }

    public static String getAppId(Context context) {
        String appId = getMetaDataString(context, "PUSH_KIT_APP_ID");
        // Drops the final character of the meta-data value before returning it.
        appId = appId.substring(0, appId.length() - 1);
        return appId;
    }

    /**
     * The unsynchronized fast path returns an existing logger, and the second null check inside
     * the lock stops two threads from each creating one. The tag is set before the instance is
     * assigned, so readers never see it untagged.
     */
    public static DebugLogger getLogger() {
        if (logger != null)
            return logger;
        synchronized (PushSender.class) {
            if (logger == null) {
                DebugLogger newLogger = new DebugLogger();
                newLogger.tag = "MLog";
                logger = newLogger;
            }
        }
        return logger;
    }

    /**
     * Sends nothing unless there is a context, an app token and a manufacturer token. Language,
     * country and message are added only when non-empty, so the receiver must treat those extras
     * as optional; action code 10003 marks this message.
     */
    public static void sendTokenResult(Context context, boolean success, String appToken, int channel, String tokenManu, int channelManu, String appLang, String country, String msg) {

        if (context == null || TextUtils.isEmpty(appToken) || TextUtils.isEmpty(tokenManu))
            return;
        String implicitAction = StringUtils.concat("com.renvozo.bradeza.action.", PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
        Intent intent = new Intent(implicitAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_action", 10003);
        intent.putExtra("key_token", appToken);
        intent.putExtra("key_channel", channel);
        intent.putExtra("key_token_manu", tokenManu);
        intent.putExtra("key_channel_manu", channelManu);
        if (!TextUtils.isEmpty(appLang))
            intent.putExtra("key_app_lang", appLang);
        if (!TextUtils.isEmpty(country))
            intent.putExtra("key_country", country);
        intent.putExtra("key_result", success);
        if (!TextUtils.isEmpty(msg))
            intent.putExtra("key_msg", msg);

        dispatchToReceiver(context, intent);
    }

    /**
     * Same shape as sendTokenResult but without the manufacturer token fields, and marked with
     * action code 10002.
     */
    public static void sendChannelToken(Context context, boolean success, String appToken, int channel, String appLang, String country, String msg) {
        if (context == null || TextUtils.isEmpty(appToken))
            return;
        String implicitAction = StringUtils.concat("com.renvozo.bradeza.action.", PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
        Intent intent = new Intent(implicitAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_action", 10002);
        intent.putExtra("key_token", appToken);
        intent.putExtra("key_channel", channel);
        if (!TextUtils.isEmpty(appLang))
            intent.putExtra("key_app_lang", appLang);
        if (!TextUtils.isEmpty(country))
            intent.putExtra("key_country", country);
        intent.putExtra("key_result", success);
        if (!TextUtils.isEmpty(msg))
            intent.putExtra("key_msg", msg);

        dispatchToReceiver(context, intent);
    }

    /**
     * PushStorage.appContext is set here only while still null, so the first caller's application
     * context is kept. A found receiver runs on the main thread: directly if already there,
     * otherwise posted to a main-looper Handler inside a BroadcastTask. Without a receiver the
     * Intent goes out through sendBroadcast, still limited to this package.
     */
    public static void dispatchToReceiver(Context context, Intent intent) {
        if (PushStorage.appContext == null) {
            PushStorage.appContext = context.getApplicationContext();
        }
        getLogger().debug("send2PushReceiver " + intent);
        BroadcastReceiver broadcastReceiver = getPushReceiver(context);
        if (broadcastReceiver != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                getLogger().debug("send2PushReceiver" + intent);
                broadcastReceiver.onReceive(context, intent);
            } else {
                new Handler(Looper.getMainLooper()).post(new BroadcastTask(intent, broadcastReceiver, context));
            }
        } else {
            getLogger().debug("send2PushReceiver sendBroadcast" + intent);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Looks first at the PUSH_KIT_RECEIVER_CLASS meta-data, then at the first receiver the package
     * manager reports for this package and the push action. The class is instantiated
     * reflectively, which needs an accessible no-argument constructor; if loading or construction
     * fails the error is logged and the field stays null, so dispatch falls back to a broadcast
     * and the next call tries again.
     */
    private static BroadcastReceiver getPushReceiver(Context context) {
        if (pushReceiver == null) {
            String receiverClassName = PushSender.getMetaDataString(context, "PUSH_KIT_RECEIVER_CLASS");
            getLogger().debug("getPushReceiver receiverClassName" + receiverClassName);
            if (TextUtils.isEmpty(receiverClassName)) {
                String packageName = context.getPackageName();
                String action = StringUtils.concat("com.renvozo.bradeza.action.", PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
                Intent test = new Intent(action);
                test.setPackage(packageName);
                List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(test, 1024 * 128);
                // Returning here caches nothing, so the query runs again on the next dispatch.
                if (list == null || list.size() == 0) {
                    getLogger().warn("getPushReceiver list" + list);
                    return null;
                }
                receiverClassName = list.get(0).activityInfo.name;
            }
            try {
                Class<? extends BroadcastReceiver> aClass = (Class<? extends BroadcastReceiver>) Class.forName(receiverClassName);
                pushReceiver = aClass.newInstance();
                getLogger().debug("getPushReceiver pushReceiver" + pushReceiver);
            } catch (Throwable e) {
                getLogger().error("getPushReceiver " + e, e);
            }
        }
        return pushReceiver;
    }

    /**
     * Sends nothing unless there is a context, a token and at least one of a non-zero uid or a
     * non-empty gid. Extras go into a Bundle that is copied onto the Intent in one step, with uid
     * and gid included only when set; action code 10100.
     */
    public static void sendUidGidResult(Context context, boolean success, String appToken, int channel, long uid, String gid, String msg) {
        // The application context is recorded even when the request is then rejected below.
        if (PushStorage.appContext == null && context != null) {
            PushStorage.appContext = context.getApplicationContext();
        }
        if (TextUtils.isEmpty(appToken) || (context == null || (uid == 0 && TextUtils.isEmpty(gid))))
            return;

        Bundle bundle = new Bundle();
        String implicitAction = StringUtils.concat("com.renvozo.bradeza.action.", PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
        Intent intent = new Intent(implicitAction);
        intent.setPackage(context.getPackageName());
        bundle.putInt("key_action", 10100);
        bundle.putString("key_token", appToken);
        bundle.putInt("key_channel", channel);
        bundle.putBoolean("key_result", success);
        if (!TextUtils.isEmpty(msg))
            bundle.putString("key_msg", msg);
        if (uid != 0)
            bundle.putLong("key_uid", uid);
        if (!TextUtils.isEmpty(gid))
            bundle.putString("key_gid", gid);
        intent.putExtras(bundle);

        dispatchToReceiver(context, intent);
    }

    /**
     * The context must be non-null because it is used before anything else. No other input is
     * checked: the payload may be null, and key_arrivalStatistic is always true; action code
     * 10000.
     */
    public static void sendMessageClicked(String extra, int channel, boolean clicked, Context context) {
        if (PushStorage.appContext == null) {
            PushStorage.appContext = context.getApplicationContext();
        }
        Bundle bundle = new Bundle();
        String implicitAction = StringUtils.concat("com.renvozo.bradeza.action.", PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
        Intent intent = new Intent(implicitAction);
        intent.setPackage(context.getPackageName());
        bundle.putInt("key_action", 10000);
        bundle.putInt("key_channel", channel);
        bundle.putBoolean("key_clicked", clicked);
        bundle.putBoolean("key_arrivalStatistic", true);
        bundle.putString("key_payload", extra);
        intent.putExtras(bundle);

        dispatchToReceiver(context, intent);
    }

    /**
     * Reports a token with the channel fixed at 4 and action code 10001; an empty token sends
     * nothing, though the application context is still recorded first.
     */
    public static void sendTokenReport(Context context, String appToken) {
        if (PushStorage.appContext == null) {
            PushStorage.appContext = context.getApplicationContext();
        }
        if (TextUtils.isEmpty(appToken))
            return;
        Bundle bundle = new Bundle();
        String implicitAction = StringUtils.concat("com.renvozo.bradeza.action.", PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
        Intent intent = new Intent(implicitAction);
        intent.setPackage(context.getPackageName());
        bundle.putInt("key_action", 10001);
        bundle.putInt("key_channel", 4);
        bundle.putString("key_token", appToken);
        intent.putExtras(bundle);

        dispatchToReceiver(context, intent);
    }

    /**
     * Validation and extras match sendUidGidResult; only the action code, 10101, differs.
     */
    public static void sendAliasResult(Context context, boolean success, String appToken, int channel, long uid, String gid, String msg) {
        if (PushStorage.appContext == null && context != null) {
            PushStorage.appContext = context.getApplicationContext();
        }
        if (TextUtils.isEmpty(appToken) || (context == null || (uid == 0 && TextUtils.isEmpty(gid))))
            return;

        Bundle bundle = new Bundle();
        String implicitAction = StringUtils.concat("com.renvozo.bradeza.action.", PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
        Intent intent = new Intent(implicitAction);
        intent.setPackage(context.getPackageName());
        bundle.putInt("key_action", 10101);
        bundle.putString("key_token", appToken);
        bundle.putInt("key_channel", channel);
        bundle.putBoolean("key_result", success);
        if (!TextUtils.isEmpty(msg))
            bundle.putString("key_msg", msg);
        if (uid != 0)
            bundle.putLong("key_uid", uid);
        if (!TextUtils.isEmpty(gid))
            bundle.putString("key_gid", gid);
        intent.putExtras(bundle);

        dispatchToReceiver(context, intent);
    }
}
