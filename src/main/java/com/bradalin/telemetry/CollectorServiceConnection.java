/*
 * On connection, sends the bound service a message with what 1 whose replyTo Messenger routes
 * answers to a ReplyHandlerCallback on the main thread, carrying the same collector and context.
 * Disconnection is only logged.
 */
package com.bradalin.telemetry;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.renvozo.library.analytics.sdk.utils.TeemoLog;

import lombok.SneakyThrows;

public final class CollectorServiceConnection implements ServiceConnection {

    public final Context context;
    public final UserAgentCollector collector;

    public Messenger messenger;

    public CollectorServiceConnection(UserAgentCollector collector, Context ctx) {
        this.collector = collector;
        this.context = ctx;
    }

    @Override
    @SneakyThrows
    public void onServiceConnected(ComponentName name, IBinder service) {
        TeemoLog.d("dr", "c ser");
        messenger = new Messenger(service);
        // Main looper, so replies are handled on the UI thread whichever thread the service
        // answers from.
        Messenger reply = new Messenger(new Handler(Looper.getMainLooper(), new ReplyHandlerCallback(collector, context)));
        Message message = Message.obtain(null, 1);
        message.replyTo = reply;
        if (messenger != null) {
            messenger.send(message);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TeemoLog.d("dr", "dis ser");
    }
}
