// Stand-in for the push SDK's own channel (MT_PUSH, channel 0), whose connection to the maker's push service is not
// rebuilt here. The SDK loads it by name (ChannelProxy.loadChannelClass) and calls init, turnOnPush and turnOffPush.
// Turned on, it does what the channel does once registered: it hands the app's push receiver this install's device
// token (key_action 10001). Messages come to the receiver through the SDK (PushSender.sendMessageClicked), not from here.
package com.renvozo.library.bradeza;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import bradeza.PushSender;

import java.util.UUID;

public final class PushChannel0 {

    private PushChannel0() {
    }

    /** The SDK's settings (its debug flag) for the channel: nothing to set up without a connection. */
    public static void init(Bundle bundle) {
    }

    public static void turnOnPush(Context context) {
        SharedPreferences store = context.getSharedPreferences("push_channel_0", Context.MODE_PRIVATE);
        String token = store.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("device_token", token).apply();
        }
        Intent intent = new Intent("com.renvozo.bradeza.action." + PushSender.getMetaDataString(context, "PUSH_KIT_APP_ID"));
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_action", 10001);
        intent.putExtra("key_channel", 0);
        intent.putExtra("key_token", token);
        PushSender.dispatchToReceiver(context, intent);
    }

    /** Nothing is connected, so there is nothing to close. */
    public static void turnOffPush(Context context) {
    }
}
