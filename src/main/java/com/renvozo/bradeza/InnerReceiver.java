/*
 * Reacts to locale and connectivity broadcasts by asking the push dispatcher to resync the token
 * state or re-upload the token. Events are ignored until the SDK has an application context, an
 * initialized dispatcher and a non-empty stored channel list. A static last-known network state is
 * shared by every receiver instance. It lets only a change from disconnected to connected trigger
 * a token state sync.
 */
package com.renvozo.bradeza;

import bradeza.PushDispatcher;
import bradeza.PushManager;
import bradeza.PushSender;
import bradeza.PushStorage;
import bradeza.PushConfigStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

/**
 * @description: 用于接收外界的广播通知
 */
public class InnerReceiver extends BroadcastReceiver {

    /**
     * Shared by all instances and null until the first connectivity event; the two connectivity
     * actions below treat that null differently.
     */
    public static Boolean lastNetworkState;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            PushSender.getLogger().warn("InnerReceiver intent is null");
            return;
        }
        if (PushStorage.appContext == null) {
            PushSender.getLogger().warn("InnerReceiver return, initContext failed.");
            return;
        }
        if (!PushDispatcher.getInstance().initialized) {
            return;
        }

        // An empty stored channel list means no channels have been stored yet, so no action is
        // handled before that point.
        if (TextUtils.isEmpty(PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_channel_array"))) {
            PushSender.getLogger().warn("client_channels is null.Did't init yet. return.");
            return;
        }

        final String action = intent.getAction();
        PushSender.getLogger().debug("InnerReceiver action : " + action + " " + Long.toHexString(hashCode()));
        if (action == null) {
            return;
        }

        switch (action) {
            case "meitu.net.conn.CONNECTIVITY_CHANGE": {
                // A missing extra reads as false, which counts as disconnected.
                boolean nowState = intent.getBooleanExtra("network_state", false);
                // 之前又未连接到变成了连接后，才会去走这里的逻辑
                if (nowState && (lastNetworkState == null || !lastNetworkState)) {
                    // Syncs only on an offline-to-online edge, and a null previous state counts as
                    // offline. For example, null then true syncs, true then true does not, and
                    // false then true syncs.
                    PushDispatcher.getInstance().syncTokenState();
                }
                lastNetworkState = nowState;
            }
            break;
            case "android.intent.action.LOCALE_CHANGED":
            case "test.android.intent.action.LOCALE_CHANGED": {
                //更换语言
                if (!PushManager.getInstance().isReady()) {
                    PushSender.getLogger().warn("locale changed. return. isTokenReady false.");
                    return;
                }
                // The re-upload flag is set before the upload request so the request runs with the
                // flag already raised.
                PushManager.getInstance().setReuploadFlag(true);
                PushDispatcher.getInstance().notifyUploadToken(null);
            }
            break;
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                boolean nowState = PushSender.isNetworkConnected(context);
                // Unlike the custom action, the first system event only records the state and
                // never syncs, because there is no earlier state to compare against.
                if (lastNetworkState == null) {
                    lastNetworkState = nowState;
                    return;
                }
                PushSender.getLogger().debug("CONNECTIVITY_ACTION now=" + nowState
                        + " last=" + lastNetworkState
                        + " context=" + Long.toHexString(context.hashCode()));
                // Only false to true syncs: last=false, now=true calls syncTokenState, while
                // last=true, now=true just stores true again.
                if (nowState && !lastNetworkState) {
                    PushDispatcher.getInstance().syncTokenState();
                }
                lastNetworkState = nowState;
            }
            break;
            default:
                break;
        }
    }
}
