/*
 * Receives broadcasts whose extras carry an integer key_action and a key_channel, and turns each
 * one into a callback on a subclass. onReceive either runs doReceive directly or posts it to the
 * dispatcher's work handler. doReceive first makes sure PushStorage.appContext is set, drops the
 * event when combine mode is -1 or the channel is NONE, and looks up the stored token to learn
 * which channel is current. It then switches on the action: new tokens, token upload results,
 * GID/UID bind and unbind results, channel combine results, and push messages. Push payloads that
 * parse are deduplicated by id through the dispatcher's shared PushIdCache, may be reported as
 * arrived, and go to the PushInfo callbacks; payloads that don't parse go to the Object-typed
 * overloads with the vendor's original data.
 */
package com.renvozo.bradeza.sdk;

import bradeza.PushDispatcher;
import bradeza.PushIdCache;
import bradeza.PushManager;
import bradeza.PushSender;
import bradeza.PushStorage;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvozo.bradeza.sdk.info.PopInfo;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import java.util.LinkedList;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送消息接收器，开发者需继承 {@link MeituPushReceiver} 并在清单文件中注册其子类
 */
public abstract class MeituPushReceiver extends BroadcastReceiver {

    /**
     * 默认为true，onReceive使用调用者的（UI）线程
     * <br>被设置为false时，除推送消息（key_action=10000）外的事件在工作线程中处理，避免ANR
     */
    protected boolean uiThread = true;

    /**
     * Runs either on the caller's thread or on the work handler, depending on onReceive; every
     * early return here drops the event without calling any subclass method.
     */
    private void doReceive(final Context context, Intent intent) {
        // 确保appContext正确初始化
        final Context applicationContext = context.getApplicationContext();
        // appContext is filled only from an Application instance and only while it is still null,
        // so a value set elsewhere is kept; the dispatcher is fetched right after it is set.
        if (PushStorage.appContext == null && applicationContext instanceof Application) {
            PushStorage.appContext = applicationContext;
            PushDispatcher.getInstance();
        }
        // Reached when no context was stored before and the application context was not an
        // Application; nothing below runs without PushStorage.appContext.
        if (PushStorage.appContext == null) {
            PushSender.getLogger().warn("MeituPushReceiver return, initContext failed.");
            return;
        }

        // Every field is read from these extras, so an intent without extras carries no action and
        // is ignored.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // A combine value of -1 stops all handling; the values 1 and 0 choose how token callbacks
        // are filtered in action 10001.
        final int combine = MeituPush.isCombine();
        if (combine == -1) {
            return;
        }

        int action = extras.getInt("key_action");
        final int channelId = extras.getInt("key_channel");
        final PushChannel channel = PushChannel.getPushChannel(channelId);

        PushSender.getLogger().debug("Dispatch cmd=" + action + " channel=" + channel.name() + " combine=" + combine);

        if (channel == PushChannel.NONE) {
            // 不合法的 channel 直接返回
            return;
        }

        // The stored token for this channel decides which channel is current; if none is stored,
        // the pending entry in tokenInfos for the same id is used instead.
        TokenInfo tokenInfo = PushManager.getInstance().getTokenInfo(channelId);
        if (tokenInfo == null) {
            // 未取到时使用待处理的 tokenInfo
            tokenInfo = PushManager.getInstance().tokenInfos.get(channelId);
            PushSender.getLogger().debug("receiver get pending tokenInfo");
        }
        // With no token info at all the current channel is NONE, and since channel can't be NONE
        // past the check above, action 10000 then lets only clicked messages through.
        PushChannel curPushChannel = tokenInfo == null ? PushChannel.NONE : tokenInfo.pushChannel;

        switch (action) {
            case 10001: {
                // Action 10001: a new token from a channel. An empty or missing token ends
                // handling before any upload or callback.
                String token = extras.getString("key_token");
                PushSender.getLogger().debug("getToken from " + channel + " combine=" + combine + " curPushChannel=" + curPushChannel + " token="+token);
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                TokenInfo mtTokenInfo = new TokenInfo(channel, token);
                // The upload is requested before any callback and whatever the combine mode is.
                PushDispatcher.getInstance().notifyUploadToken(mtTokenInfo);

                // Example: in mode 1 a token from a channel other than MT_PUSH reaches
                // onReceiveToken only when isAllowBrandTokenOnReceiveTokenAtCombinMode is set; in
                // mode 0 every channel reaches it; any other value skips the callback.
                int combineMode = MeituPush.isCombine();
                if (combineMode == 1) {
                    if (channel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
                        // MT_PUSH 通道始终回调此函数
                        onReceiveToken(applicationContext, token, channel);
                    } else if (MeituPush.isAllowBrandTokenOnReceiveTokenAtCombinMode) {
                        // 其它通道仅在允许时回调此函数
                        onReceiveToken(applicationContext, token, channel);
                    }
                } else if (combineMode == 0) {
                    onReceiveToken(applicationContext, token, channel);
                }

            }
            break;

            // Action 10002: result of a token upload. The token may be null, and a missing
            // key_result counts as failure.
            case 10002: {
                String token = extras.getString("key_token");
                boolean success = extras.getBoolean("key_result", false);
                String appLang = extras.getString("key_app_lang");
                String country = extras.getString("key_country");
                String msg = extras.getString("key_msg");
                TokenInfo uploadTokeninfo = new TokenInfo(channel, token);

                onTokenUpload(uploadTokeninfo, success, appLang, country, msg);
                break;
            }

            // Action 10100: bind result. The gid and uid checks are independent, so one event can
            // call both onBindGID and onBindUID, or neither when gid is empty and uid is 0.
            case 10100: {
                String token = extras.getString("key_token");
                boolean success = extras.getBoolean("key_result", false);
                String gid = extras.getString("key_gid");
                long uid = extras.getLong("key_uid", 0);
                String msg = extras.getString("key_msg");
                TokenInfo bindTokenInfo = new TokenInfo(channel, token);

                if (!TextUtils.isEmpty(gid)) {
                    onBindGID(bindTokenInfo, gid, success, msg);
                }
                if (uid != 0) {
                    onBindUID(bindTokenInfo, uid, success, msg);
                }
                break;
            }

            // Action 10101 mirrors 10100 for unbinding: each callback needs a non-empty gid or a
            // non-zero uid.
            case 10101: {
                String token = extras.getString("key_token");
                boolean success = extras.getBoolean("key_result", false);
                String gid = extras.getString("key_gid");
                long uid = extras.getLong("key_uid", 0);
                String msg = extras.getString("key_msg");
                TokenInfo bindTokenInfo = new TokenInfo(channel, token);

                if (!TextUtils.isEmpty(gid)) {
                    onUnbindGID(bindTokenInfo, gid, success, msg);
                }
                if (uid != 0) {
                    onUnbindUID(bindTokenInfo, uid, success, msg);
                }
                break;
            }

            // Action 10000: a push message arriving or being clicked. This action always runs on
            // the caller's thread, because onReceive never posts it to the work handler.
            case 10000: {
                String payload = extras.getString("key_payload");
                boolean clicked = extras.getBoolean("key_clicked", false);
                // 为 true 时在此上报消息到达
                boolean arrivalStatistic = extras.getBoolean("key_arrivalStatistic", true);

                PushSender.getLogger().debug("payload from:" + channel + " curPushChannel=" + curPushChannel + " clicked=" + clicked + " arrivalStat=" + arrivalStatistic + " payload=" + payload);

                // 只处理点击事件或来自当前通道的消息
                if (clicked || curPushChannel == channel) {
                    // pushInfo stays non-null only when the payload is JSON whose sdk_uri has the
                    // mtpushsdk scheme and whose dryrun is not 1; every other outcome takes the
                    // non-BradeZa path.
                    PushInfo pushInfo = null;
                    // An empty payload leaves pushInfo null and is handled like a non-BradeZa
                    // message.
                    if (TextUtils.isEmpty(payload)) {
                        DebugLogger logger = PushSender.getLogger();
                        logger.log(logger.tag, "parsePushInfo but contentToParse is empty", null);
                    } else {
                        try {
                            // pushInfo is created before parsing, so each failure path sets it
                            // back to null; any exception from here on, including invalid JSON,
                            // counts as an unparsed payload.
                            pushInfo = new PushInfo();
                            JSONObject json = new JSONObject(payload);
                            pushInfo.payload = payload;
                            // optString gives an empty string when sdk_uri is absent, and that
                            // parses to a Uri with no scheme, so such payloads take the else
                            // branch and become null.
                            Uri sdkUri = Uri.parse(json.optString("sdk_uri"));
                            if ("mtpushsdk".equals(sdkUri.getScheme())) {
                                pushInfo.taskType = sdkUri.getQueryParameter("task_type");
                                pushInfo.id = json.optString("id");
                                String dryRun = sdkUri.getQueryParameter("dryrun");
                                // A dryrun value of "1" reports arrival with a null PushInfo and
                                // then leaves the switch without any callback. A non-numeric
                                // dryrun throws and is caught, which ends in the non-BradeZa path
                                // below.
                                if (!TextUtils.isEmpty(dryRun) && 1 == Integer.parseInt(dryRun)) {
                                    // 测试消息到达率，不做后续处理
                                    PushSender.getLogger().debug("dryrun for testing msg arrival rate");
                                    PushDispatcher.getInstance().notifyMsgReceived(null);
                                    pushInfo = null;
                                    // Leaving the switch here also skips onEmptyPush and
                                    // deduplication for dryrun messages.
                                    break;
                                } else {
                                    // Every field uses an opt getter, so a missing key gives an
                                    // empty string, or 0 for expire, rather than an exception.
                                    pushInfo.sdk_uri = json.optString("sdk_uri");
                                    pushInfo.title = json.optString("title");
                                    pushInfo.desc = json.optString("desc");
                                    pushInfo.uri = json.optString("uri");
                                    pushInfo.url = json.optString("url");
                                    pushInfo.sound = json.optString("sound");
                                    pushInfo.attachment = json.optString("attachment");
                                    pushInfo.bigPicture = json.optString("big_picture_url");
                                    pushInfo.extra = json.optString("extra");
                                    pushInfo.expire = json.optLong("expire");
                                    pushInfo.pkg = json.optString("pkg");
                                    pushInfo.scheme = json.optString("scheme");
                                    pushInfo.channelId = json.optString("channel_id");
                                    // popInfo is attached only when the payload has a pop object;
                                    // otherwise pushInfo.popInfo is left as PushInfo created it.
                                    PopInfo popInfo = new PopInfo();
                                    JSONObject popJson = json.optJSONObject("pop");
                                    if (popJson != null) {
                                        popInfo.title = popJson.optString("title");
                                        popInfo.desc = popJson.optString("desc");
                                        JSONArray buttons = popJson.optJSONArray("buttons");
                                        if (buttons != null) {
                                            // Each button is cast to String; an element of another
                                            // type throws ClassCastException, which the catch
                                            // below turns into a null pushInfo.
                                            popInfo.buttons = new String[buttons.length()];
                                            for (int index = 0; index < buttons.length(); index++) {
                                                popInfo.buttons[index] = (String) buttons.opt(index);
                                            }
                                        }
                                        pushInfo.popInfo = popInfo;
                                    }
                                }
                            } else {
                                pushInfo = null;
                            }
                        } catch (Exception e) {
                            PushSender.getLogger().error("parsePushInfo [" + payload + "]", e);
                            pushInfo = null;
                        }
                    }
                    if (pushInfo == null) {
                        // 非 BradeZa 格式的 payload
                        PushSender.getLogger().warn("GET_PAYLOAD is not BradeZa Schema");

                        // onEmptyPush runs first, then exactly one of the Object-typed callbacks
                        // receives the vendor's original data.
                        onEmptyPush();
                        if (clicked) {
                            // The original data is tried as Serializable, then Parcelable, then
                            // Bundle, and finally String; the first non-null result is passed on,
                            // and it stays null if the key holds none of these.
                            Object brandData = extras.getSerializable("key_brand_original_data");
                            if (brandData == null) {
                                brandData = extras.getParcelable("key_brand_original_data");
                            }
                            if(brandData == null){
                                brandData = extras.getBundle("key_brand_original_data");
                            }
                            // 最后按字符串读取
                            if (brandData == null) {
                                brandData = extras.getString("key_brand_original_data");
                            }
                            // brandData is declared as Object, so this calls the optional Object
                            // overload, not the abstract PushInfo one.
                            onClickedPush(applicationContext, brandData, channel);
                        } else {
                            // Same lookup order as the clicked branch, here for an arrival.
                            Object brandData = extras.getSerializable("key_brand_original_data");
                            if (brandData == null) {
                                brandData = extras.getParcelable("key_brand_original_data");
                            }
                            if(brandData == null){
                                brandData = extras.getBundle("key_brand_original_data");
                            }
                            if (brandData == null) {
                                brandData = extras.getString("key_brand_original_data");
                            }
                            onPush(applicationContext, brandData, channel);
                        }
                    } else {
                        // 按 push.id 去重
                        PushDispatcher dispatcher = PushDispatcher.getInstance();
                        String id = pushInfo.id;
                        boolean isNew;
                        // Arrivals can be handled on the caller's thread while other events run on
                        // the work handler, so the lazy cache creation and the id check share one
                        // lock on the dispatcher. A payload with an empty id, or a click, is never
                        // deduplicated.
                        synchronized (dispatcher) {
                            if (TextUtils.isEmpty(id) || clicked) {
                                isNew = true;
                            } else {
                                // The cache is created lazily, with an empty LinkedList of ids, on
                                // the first message that has a non-empty id and is not a click.
                                if (dispatcher.pushIdCache == null) {
                                    PushIdCache cache = new PushIdCache();
                                    cache.ids = new LinkedList<>();
                                    dispatcher.pushIdCache = cache;
                                }
                                // The boolean from add decides whether the message goes on; false
                                // ends the case with only the duplicate warning.
                                isNew = dispatcher.pushIdCache.add(id);
                            }
                        }
                        if (!isNew) {
                            PushSender.getLogger().warn("push.id=" + pushInfo.id + " is Duplicate");
                            // This break leaves the whole switch, so a duplicate gets no arrival
                            // report and no callback.
                            break;
                        }

                        PushSender.getLogger().debug("GET_PAYLOAD push.id=" + pushInfo.id);
                        if (!clicked) {
                            // Arrival is reported only for messages that are not clicks, have a
                            // non-empty id, and have key_arrivalStatistic true or absent; for
                            // example a click, or a payload with an empty id, is never reported
                            // here.
                            if (arrivalStatistic && !TextUtils.isEmpty(pushInfo.id)) {
                                PushDispatcher.getInstance().notifyMsgReceived(pushInfo);
                            }
                        }
                        PushSender.getLogger().debug("MeituPushReceiver channel=" + channelId + " clicked=" + clicked + " push.id=" + pushInfo.id);
                        // 轻量推送不回调 onClickedPush / onPush
                        if (!pushInfo.isLightPush()) {
                            // Light pushes have still gone through deduplication and arrival
                            // reporting above; only the subclass callbacks are skipped.
                            if (clicked) {
                                // pushInfo is typed PushInfo, so these calls pick the abstract
                                // overloads that subclasses must implement.
                                onClickedPush(applicationContext, pushInfo, channel);
                            } else {
                                onPush(applicationContext, pushInfo, channel);
                            }
                        }
                    }
                }
            }
            break;

            // Action 10003: channel combine result. A missing key_channel_manu reads as 0 and is
            // still mapped to a PushChannel, and a missing key_result counts as failure.
            case 10003: {
                // 通道合并结果
                String token = extras.getString("key_token");
                boolean success = extras.getBoolean("key_result", false);
                String appLang = extras.getString("key_app_lang");
                String country = extras.getString("key_country");
                String msg = extras.getString("key_msg");
                TokenInfo realTokenInfo = new TokenInfo(channel, token);

                String manuToken = extras.getString("key_token_manu");
                int curChannelId = extras.getInt("key_channel_manu");
                final PushChannel curPushChannel2 = PushChannel.getPushChannel(curChannelId);
                TokenInfo disabledTokenInfo = new TokenInfo(curPushChannel2, manuToken);

                onTokenCombine(realTokenInfo, disabledTokenInfo, success, appLang, country, msg);
            }
            break;

            // Any other action, including a missing key_action read as 0, is ignored.
            default:
        }
    }

    /**
     * Only the action number is read on this thread; with uiThread false every action except 10000
     * goes to the dispatcher's work handler, and this method returns before it is handled.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The default of -1 makes a missing action count as non-push, so it is posted to the work
        // handler when uiThread is false.
        int action = intent.getIntExtra("key_action", -1);
        if (uiThread || 10000 == action) {
            // 开发者选择了使用UI线程，或者是推送消息
            doReceive(context, intent);
            return;
        }

        Handler workHandler = PushDispatcher.getInstance().workHandler;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The captured context and intent are used later on the handler's thread, where
                // doReceive repeats all of its checks.
                doReceive(context, intent);
            }
        });
    }

    /**
     * 绑定别名GID返回，只关心成功的onBindGID便可
     *
     * @param success 是否成功
     * @param gid     返回的数据 别名GID
     * @param msg     错误信息
     */
    public void onBindGID(TokenInfo tokenInfo, String gid, boolean success, String msg) {
    }

    /**
     * 绑定别名UID返回，只关心成功的onBindUID便可
     *
     * @param success 是否成功
     * @param uid     返回的数据 别名UID
     * @param msg     错误信息
     */
    public void onBindUID(TokenInfo tokenInfo, long uid, boolean success, String msg) {
    }

    /**
     * <b>【可选】</b>非 BradeZa 格式推送的点击回调
     *
     * @param originalData 厂商原始数据（Serializable、Parcelable、Bundle 或 String），可能为 null
     * @param pushChannel  推送通道 {@link PushChannel}
     */
    public void onClickedPush(Context context, Object originalData, PushChannel pushChannel) {
    }

    /**
     * <b>【可选】</b>非 BradeZa 格式推送的到达回调
     *
     * @param originalData 厂商原始数据（Serializable、Parcelable、Bundle 或 String），可能为 null
     * @param pushChannel  推送通道 {@link PushChannel}
     */
    public void onPush(Context context, Object originalData, PushChannel pushChannel) {
    }

    /**
     * <b>【可选】</b>payload 无法解析为 {@link PushInfo} 时回调
     */
    public void onEmptyPush() {
    }

    /**
     * <b>【必须】</b>推送点击回调处理
     *
     * @param pushInfo    解析出的 {@link PushInfo}
     * @param pushChannel 推送通道 {@link PushChannel}
     */
    public abstract void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * <b>【必须】</b>推送到达回调处理
     *
     * @param pushInfo    解析出的 {@link PushInfo}
     * @param pushChannel 推送通道 {@link PushChannel}
     */
    public abstract void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * <b>【必须】</b>注册回调处理
     * <p>
     * 需要重写该方法，来获取推送SDK生成的token值
     *
     * @param token        token值
     * @param pushChannel  推送通道 {@link PushChannel}
     */
    public abstract void onReceiveToken(Context context, String token, PushChannel pushChannel);

    /**
     * <p>
     * 上报token结果回调
     *
     * @param tokenInfo token信息，失败也会有token返回
     * @param success   上传结果：true为成功，false为失败
     * @param appLang   APP语言
     * @param country   国家
     * @param msg       信息提示
     */
    public void onTokenUpload(TokenInfo tokenInfo, boolean success, String appLang, String country, String msg) {
    }

    /**
     * Called for action 10003 with the token from key_channel and key_token as the real one and
     * the token from key_channel_manu and key_token_manu as the disabled one; does nothing by
     * default.
     */
    public void onTokenCombine(TokenInfo realTokenInfo, TokenInfo disabledTokenInfo, boolean success, String appLang, String country, String msg) {
    }

    /**
     * Called for action 10101 only when the gid is non-empty; does nothing by default.
     */
    public void onUnbindGID(TokenInfo tokenInfo, String gid, boolean success, String msg) {
    }

    /**
     * Called for action 10101 only when the uid is non-zero, possibly in the same event as
     * onUnbindGID; does nothing by default.
     */
    public void onUnbindUID(TokenInfo tokenInfo, long uid, boolean success, String msg) {
    }
}
