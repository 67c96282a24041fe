/*
 * Static entry points of the push SDK. Most calls have a Context overload that stores the
 * application context in PushStorage.appContext and then delegates to a context-free overload.
 * Context-free methods read that shared field, so one of the Context overloads must have run
 * first. Settings such as language, notification style, uid, gid and country are written through
 * PushManager or PushConfigStore. When the dispatcher is initialized, each change is passed on as
 * a work-handler message or an upload request. Initialization is itself only a message to that
 * handler, throttled through lastCallTime.
 */
package com.renvozo.bradeza.sdk;

import bradeza.ChannelProxy;
import bradeza.PushDispatcher;
import bradeza.PushManager;
import bradeza.PushSender;
import bradeza.PushStorage;
import bradeza.PushConfigStore;
import bradeza.TokenFileCleaner;

import logging.DebugLogger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;

import com.renvozo.bradeza.InnerReceiver;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

public class MeituPush {
    /**
     * Elapsed realtime of the first initAsync call, written only while still 0, so later calls
     * keep the first value.
     */
    public static long initRealTime;
    /**
     * Captured when the class is first loaded, so it is never later than initRealTime.
     */
    public static long firstRealTime = SystemClock.elapsedRealtime();
    /**
     * Notification small icon resource id; it stays 0 unless the four-argument initAsync supplied
     * one.
     */
    public static int smallIcon = 0;
    /**
     * Copied from InitOptions on every initAsync call, including throttled ones.
     */
    public static boolean isOpenTest = false;

    public static String getBindAppLang(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return getBindAppLang();
    }

    /**
     * Queues message 1 on the dispatcher's work handler, with arg1 carrying forceInit as 1 or 0
     * and obj carrying the options. The method is synchronized so the throttle check and the
     * lastCallTime update cannot interleave between threads.
     */
    public synchronized static void initAsync(Context context, InitOptions initOptions, boolean forceInit) {
        PushStorage.appContext = context.getApplicationContext();
        if (initRealTime == 0L) {
            initRealTime = SystemClock.elapsedRealtime();
        }
        long currentTime = System.currentTimeMillis();
        // Calls within MIN_CALL_DELAY_TIME (2000 ms) of the last queued call are dropped. With a
        // last call at t=1000, a call at t=2500 gives 1500 and is dropped, while t=3001 gives 2001
        // and queues.
        if ((currentTime - lastCallTime) > MIN_CALL_DELAY_TIME) {
            lastCallTime = currentTime;
            //把任务放到工作线程中去执行
            PushDispatcher dispatcher = PushDispatcher.getInstance();
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = forceInit ? 1 : 0;
            message.obj = initOptions;
            dispatcher.workHandler.sendMessage(message);
        }

        // These flags are copied even when the message above was throttled, so the latest options
        // always update them.
        isAllowBrandTokenOnReceiveTokenAtCombinMode = initOptions.isAllowBrandTokenOnReceiveTokenAtCombinMode();
        isOpenTest = initOptions.isOpenTest();
    }

    /**
     * 调用init方法
     *
     * @param context     上下文
     * @param initOptions 初始化参数
     * @param forceInit   传给初始化消息的标志
     * @param drawableId  通知小图标，不能为0
     */
    public synchronized static void initAsync(Context context, InitOptions initOptions, boolean forceInit, int drawableId) {
        // Throws before anything is stored or queued, so this overload never sets smallIcon to 0.
        if (drawableId == 0) {
            throw new AndroidRuntimeException("drawableId=0 is invalid.");
        }
        MeituPush.smallIcon = drawableId;
        initAsync(context, initOptions, forceInit);
    }

    public static boolean handleIntent(Context context, Intent intent) {
        PushStorage.appContext = context.getApplicationContext();
        return handleIntent(intent);
    }

    /**
     * 处理华为通道点击通知后打开的Intent
     *
     * @param intent 打开的Intent
     * @return 含有payload并已处理时返回true
     */
    public static boolean handleIntent(Intent intent) {
        if (intent == null) {
            PushSender.getLogger().debug("MeituPush.handleIntent is null.false.");
            return false;
        }
        // Only a stored Huawei token with a non-null channel lets the intent be examined;
        // otherwise it returns false.
        TokenInfo tokenInfo = PushManager.getTokenInfo(PushChannel.HUA_WEI);
        if (tokenInfo != null && tokenInfo.pushChannel != null) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                if (!TextUtils.isEmpty(intent.getDataString())) {
                    extras.putString("intent_data_string", intent.getDataString());
                }
                if (intent.getData() != null) {
                    extras.putString("intent_data", intent.getData().toString());
                }
                String payload = extras.getString("payload");
                // A non-empty payload extra is reported as a click on the Huawei channel id with
                // true as the third argument. The intent then counts as handled.
                if (!TextUtils.isEmpty(payload)) {
                    PushSender.getLogger().debug("Manu click handleIntent--> " + tokenInfo.pushChannel.name() + " payload=" + payload);
                    Context context = getContext();
                    PushSender.sendMessageClicked(payload, tokenInfo.pushChannel.getPushChannelId(), true, context);
                    return true;
                }
            }
        }
        return false;
    }

    public static void bindAppLang(String lang) {
        PushManager manager = PushManager.getInstance();
        String old = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_app_lang");
        // A null lang never equals the stored string, so it is always treated as a change and
        // stored.
        if (!old.equals(lang)) {
            manager.setReuploadFlag(true);
            PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_app_lang", lang);
        }
        // The upload request is sent whenever the dispatcher is initialized, whether or not the
        // language changed.
        if (PushDispatcher.getInstance().initialized) {
            PushDispatcher.getInstance().notifyNeedUploadToken();
        }
    }

    public static void bindAppLang(Context context, String lang) {
        PushStorage.appContext = context.getApplicationContext();
        bindAppLang(lang);
    }

    public static String getBindAppLang() {
        return PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_app_lang");
    }

    /**
     * 查询当前使用的推送通道
     *
     * @return 返回通道信息，为null表示没有
     */
    public static PushChannel getPushChannel() {
        // The first entry of the channel list is treated as the current channel; a null or empty
        // list gives null.
        PushChannel[] pushChannels = PushManager.getChannels();
        if (pushChannels != null && pushChannels.length >= 1) {
            return pushChannels[0];
        }
        return null;
    }

    /**
     * 查询当前使用的推送通道
     *
     * @param context
     * @return 返回通道信息，为null表示没有
     */
    public static PushChannel getPushChannel(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return getPushChannel();
    }

    /**
     * 当前推送通道的token信息
     *
     * @return token信息
     */
    public static TokenInfo getTokenInfo() {
        // Token info is looked up by the current channel's id, so no channel means null without a
        // lookup.
        PushChannel pushChannel = getPushChannel();
        if (pushChannel == null) {
            return null;
        }

        return PushManager.getTokenInfo(pushChannel.getPushChannelId());
    }

    /**
     * 当前推送通道的token信息
     *
     * @param context
     * @return
     */
    public static TokenInfo getTokenInfo(Context context) {
        PushStorage.appContext = context.getApplicationContext();

        return getTokenInfo();
    }

    /**
     * 获取CID
     *
     * @param context app context
     * @return 当前通道的deviceToken
     */
    public static String getCID(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return getCID();
    }

    /**
     * Returns an empty string, not null, when there is no current channel or token info.
     */
    public static String getCID() {
        TokenInfo tokenInfo = getTokenInfo();
        if (tokenInfo == null) {
            return "";
        }

        return tokenInfo.deviceToken;
    }

    public static Context getContext() {
        return PushStorage.appContext;
    }

    /**
     * 设置是否显示新版通知
     *
     * @param showNewNotification true：显示新版通知
     */
    public static void showNewNotification(boolean showNewNotification) {
        int old = PushConfigStore.getInt2(PushStorage.appContext, 1, "key_show_new_notification");
        // Nothing is written, flagged or uploaded when the stored int already matches the
        // requested 1 or 0.
        if (old != (showNewNotification ? 1 : 0)) {
            PushConfigStore.putInt(PushStorage.appContext, showNewNotification ? 1 : 0, "key_show_new_notification");
            PushManager.getInstance().setReuploadFlag(true);
            PushSender.getLogger().debug("set show new notification : " + (showNewNotification ? 1 : 0) + " and reupload true.");
            // The upload request is made even if the dispatcher is not initialized, unlike the
            // bind methods.
            PushDispatcher.getInstance().notifyNeedUploadToken();
        }
    }

    public static void showNewNotification(Context context, boolean showNewNotification) {
        PushStorage.appContext = context.getApplicationContext();
        showNewNotification(showNewNotification);
    }

    public static boolean isShowNewNotification() {
        int temp = PushConfigStore.getInt2(PushStorage.appContext, 1, "key_show_new_notification");
        // Any stored value other than 1 reads as false.
        return temp == 1;
    }

    public static boolean isShowNewNotification(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return isShowNewNotification();
    }

    /**
     * Wall-clock milliseconds of the last init message queued by initAsync. It starts at 0, so the
     * first call always passes the throttle.
     */
    public static long lastCallTime;
    /**
     * Minimum gap in milliseconds between queued init messages: 2 * 1000 = 2000.
     */
    public static final int MIN_CALL_DELAY_TIME = 2 * 1000;

    /**
     * Copied from InitOptions on every initAsync call, including throttled ones.
     */
    public static boolean isAllowBrandTokenOnReceiveTokenAtCombinMode = false;

    public static void bindUid(long uid) {
        bindUid(uid, false);
    }

    public static void bindUid(Context context, long uid) {
        PushStorage.appContext = context.getApplicationContext();
        bindUid(uid);
    }

    public static void bindUid(long uid, boolean reBind) {
        PushManager manager = PushManager.getInstance();
        // The uid is stored even before initialization, and message 7 is queued only once the
        // dispatcher is initialized.
        manager.setUid(uid);
        if (reBind) {
            // Passing false leaves any earlier re-bind flag as it was; it is never cleared here.
            manager.setReBindAliasFlag(true);
        }
        if (PushDispatcher.getInstance().initialized) {
            PushDispatcher.getInstance().workHandler.sendEmptyMessage(7);
        }
    }

    public static void bindUid(Context context, long uid, boolean reBind) {
        PushStorage.appContext = context.getApplicationContext();
        bindUid(uid, reBind);
    }

    public static void bindGID(String gid) {
        PushManager manager = PushManager.getInstance();
        // Shares message 7 with bindUid, so both bindings go through the same handler path.
        manager.setGid(gid);
        if (PushDispatcher.getInstance().initialized) {
            PushDispatcher.getInstance().workHandler.sendEmptyMessage(7);
        }
    }

    public static void bindGID(Context context, String gid) {
        PushStorage.appContext = context.getApplicationContext();
        bindGID(gid);
    }

    /**
     * 绑定国家codeISO信息
     *
     * @param country 国家codeISO
     */
    public static void bindCountry(String country) {
        // The country goes through PushManager, while getBindCountry reads it back from the config
        // store key key_country.
        PushManager.getInstance().setCountry(country);
        if (PushDispatcher.getInstance().initialized) {
            PushDispatcher.getInstance().notifyNeedUploadToken();
        }
    }

    public static void bindCountry(Context context, String country) {
        PushStorage.appContext = context.getApplicationContext();
        bindCountry(country);
    }

    public static String getBindCountry() {
        return PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_country");
    }

    public static String getBindCountry(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return getBindCountry();
    }

    public static void unbindGID() {
        PushManager manager = PushManager.getInstance();
        // The gid is cleared with null, and message 8 is queued, the same number unbindUid uses.
        manager.setGid(null);
        if (PushDispatcher.getInstance().initialized) {
            PushDispatcher.getInstance().workHandler.sendEmptyMessage(8);
        }
    }

    public static void unbindGID(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        unbindGID();
    }

    public static void unbindUid() {
        PushManager manager = PushManager.getInstance();
        // Unbinding writes uid 0 rather than clearing a field.
        manager.setUid(0L);
        if (PushDispatcher.getInstance().initialized) {
            PushDispatcher.getInstance().workHandler.sendEmptyMessage(8);
        }
    }

    public static void unbindUid(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        unbindUid();
    }


    /**
     * 查询合并推送状态
     *
     * @return 合并状态
     */
    public static int isCombine() {
        // Returns PushManager's combine value as an int, despite the boolean-style method name.
        return PushManager.getInstance().getCombine();
    }

    public static int isCombine(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return isCombine();
    }


    /**
     * 获取绑定的Uid
     *
     * @return
     */
    public static long getUid() {
        return PushManager.getInstance().getUid();
    }

    /**
     * 获取绑定的Uid
     *
     * @param context
     * @return
     */
    public static long getUid(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return getUid();
    }


    /**
     * 判断是否是debug环境
     *
     * @return true：debug环境，否则为正式环境
     */
    public static boolean debuggable() {
        return PushManager.getInstance().isDebug();
    }

    /**
     * 判断是否是debug环境
     *
     * @return true：debug环境，否则为正式环境
     */
    public static boolean debuggable(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        return debuggable();
    }

    /**
     * 释放init调用是的被延迟初始化的通道
     *
     * @param pushChannel 需要手动调用开关功能的通道
     */
    public static void releaseLazyInit4TurnOn(PushChannel pushChannel) {
        // A null channel is ignored. Otherwise message 4 is queued without checking whether the
        // dispatcher is initialized.
        if (pushChannel == null) {
            return;
        }
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        Message message = Message.obtain();
        message.what = 4;
        message.obj = pushChannel;
        dispatcher.workHandler.sendMessage(message);
    }

    /**
     * 打开push
     *
     * @deprecated
     */

    @Deprecated(forRemoval = true)
    public static void turnOnPush() {
        PushChannel[] pushChannels = PushManager.getChannels();
        // Only a null channel list returns early; an empty array is still sent in message 22 with
        // no delay.
        if (pushChannels == null) {
            return;
        }
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        Message message = Message.obtain();
        message.what = 22;
        message.obj = pushChannels;
        dispatcher.workHandler.sendMessageDelayed(message, 0L);
    }

    /**
     * 打开push
     *
     * @param context
     */
    public static void turnOnPush(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        turnOnPush();
    }

    /**
     * 关闭push
     */
    @Deprecated(forRemoval = true)
    public static void turnOffPush() {
        // An empty array makes the two-argument overload fall back to every known channel.
        turnOffPush(new PushChannel[]{});
    }

    @Deprecated(forRemoval = true)
    public static void turnOffPush(PushChannel[] pushChannels) {
        //如果没有指定关闭的渠道,则全部
        if (pushChannels == null || pushChannels.length == 0) {
            // A null or empty argument means all channels, so no call turns off none.
            pushChannels = PushManager.getChannels();
        }
        if (pushChannels == null) {
            return;
        }
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        try {
            ChannelProxy channelProxy = dispatcher.channelManager;
            if (channelProxy != null) {
                for (PushChannel channel : pushChannels) {
                    if (channel != null) {
                        // Each channel class is loaded by id and turned off through reflection,
                        // and channels whose class cannot be loaded are skipped. An exception ends
                        // the loop for the remaining channels and is only logged.
                        Class<?> channelClass = channelProxy.loadChannelClass(channel.getPushChannelId());
                        if (channelClass != null) {
                            ChannelProxy.reflectTurnOffPush(channelClass);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLogger logger = PushSender.getLogger();
            logger.error(logger.tag, e);
        }
    }

    /**
     * 关闭push
     *
     * @param context
     * @deprecated
     */
    @Deprecated(forRemoval = true)
    public static void turnOffPush(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        turnOffPush();
    }

    @Deprecated(forRemoval = true)
    public static void turnOffPush(Context context, PushChannel[] pushChannels) {
        PushStorage.appContext = context.getApplicationContext();
        turnOffPush(pushChannels);
    }

    /**
     * 切换当前推送渠道
     *
     * @param channels 当前需要确定的渠道
     */
    public static void switchPushChannel(PushChannel[] channels) {
        // Passes 0 as the second argument to the dispatcher's switchChannel.
        PushDispatcher.getInstance().switchChannel(channels, 0);
    }


    public static void switchPushChannel(Context context, PushChannel[] channels) {
        PushStorage.appContext = context.getApplicationContext();
        switchPushChannel(channels);
    }

    public static void registerInnerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        // This string equals ConnectivityManager.CONNECTIVITY_ACTION, so the receiver applies its
        // rule that the first event only records the state.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // From API 33 the receiver is registered with an explicit exported flag; older versions
        // use the two-argument form. Each call registers another receiver instance, and all
        // instances share the static network state.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(new InnerReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(new InnerReceiver(), filter);
        }
    }


    public static void notifyLocaleChange(Context context) {
        InnerReceiver receiver = new InnerReceiver();
        Intent intent = new Intent("android.intent.action.LOCALE_CHANGED");
        // onReceive is called directly rather than broadcast, so it runs synchronously on the
        // caller's thread with the same guards.
        receiver.onReceive(context, intent);
    }

    public static void notifyConnectivityChange(Context context, boolean connected) {
        InnerReceiver receiver = new InnerReceiver();
        // Uses the SDK's own action, so a first call with connected true triggers a sync because a
        // null previous state counts as offline.
        Intent intent = new Intent("meitu.net.conn.CONNECTIVITY_CHANGE");
        intent.putExtra("network_state", connected);
        receiver.onReceive(context, intent);
    }


    public static void clearNotification() {
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        try {
            ChannelProxy channelProxy = dispatcher.channelManager;
            if (channelProxy != null) {
                // Without a channel manager nothing is cleared, and a failure is only logged as a
                // warning.
                channelProxy.clearNotification();
            }
        } catch (Exception e) {
            PushSender.getLogger().warn("clear notification failed" + e.getMessage());
        }
    }

    public static void clearNotification(Context context) {
        PushStorage.appContext = context.getApplicationContext();
        clearNotification();
    }

    public static void requestMsgClick(PushInfo pushInfo, PushChannel channel) {
        if (pushInfo == null || channel == null) {
            PushSender.getLogger().warn("reqMsgClicked return." + ((pushInfo == null) ? "pushInfo" : "pushChannel") + " is null.");
            return;
        }

        PushDispatcher dispatcher = PushDispatcher.getInstance();
        // Without current token info the click is dropped and no message is queued.
        if (getTokenInfo() == null) {
            PushSender.getLogger().warn("requestMsgClicked deviceToken is null");
            return;
        }
        // Message 5 carries the info and channel together as a Pair in obj.
        Pair<PushInfo, PushChannel> pair = new Pair<>(pushInfo, channel);
        Message message = Message.obtain();
        message.what = 5;
        message.obj = pair;
        dispatcher.workHandler.sendMessage(message);
    }

    public static void requestMsgClick(Context context, PushInfo pushInfo, PushChannel channel) {
        PushStorage.appContext = context.getApplicationContext();
        requestMsgClick(pushInfo, channel);
    }

    /**
     * 通过OPPO或荣耀通道请求通知权限
     *
     * @param context
     * @return 通道返回的结果，其他情况为false
     */
    public static boolean requestNotificationPermission(Context context) {
        if (context == null) {
            return false;
        }
        PushStorage.appContext = context.getApplicationContext();

        PushDispatcher dispatcher = PushDispatcher.getInstance();
        if (PushStorage.appContext == null) {
            return false;
        }
        ChannelProxy channelProxy = dispatcher.channelManager;
        if (channelProxy == null) {
            return false;
        }
        Context appContext = PushStorage.appContext;
        try {
            // Only the brands OPPO and honor, compared ignoring case, are supported; any other
            // brand returns false without loading a class.
            String brand = Build.BRAND;
            int pushChannelId;
            if ("OPPO".equalsIgnoreCase(brand)) {
                pushChannelId = PushChannel.OPPO.getPushChannelId();
            } else {
                if (!"honor".equalsIgnoreCase(brand)) {
                    return false;
                }
                pushChannelId = PushChannel.HONOR.getPushChannelId();
            }
            Class<?> channelClass = channelProxy.loadChannelClass(pushChannelId);
            if (channelClass == null) {
                DebugLogger logger = PushSender.getLogger();
                // A missing channel class is logged and gives false.
                logger.log(logger.tag, "requestNotificationPermission failed! Class Not found.", null);
                return false;
            }
            // Calls a static requestNotificationPermission(Context) on the channel class. A
            // non-Boolean result, including null, falls through to false, and a missing method
            // throws and is logged as false.
            Object result = channelClass.getDeclaredMethod("requestNotificationPermission", Context.class).invoke(null, appContext);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            PushSender.getLogger().error("requestNotificationPermission failed!", e);
            return false;
        }
        return false;
    }

    public static void refreshSystemNotificationSwitch(Context context) {
        PushStorage.appContext = context.getApplicationContext();

        // The state is read even before initialization, but it is compared through updateSilent
        // only once initialized. An upload follows only when updateSilent returns true.
        int nowSilent = TokenFileCleaner.getNotificationState(context);
        if (PushDispatcher.getInstance().initialized) {
            boolean isNeedUpload = PushManager.getInstance().updateSilent(nowSilent);
            if (isNeedUpload) {
                PushDispatcher.getInstance().notifyUploadToken(null);
            }
        }

    }
}
