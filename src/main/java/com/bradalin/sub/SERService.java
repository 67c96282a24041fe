package com.bradalin.sub;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.lang.ref.WeakReference;

import service.useragent.UserAgentReplyTask;

/**
 * The bound service the user-agent collector (CollectTask, CollectorServiceConnection) asks for the
 * web view's default user agent: a what = 1 message is answered with what = 2 on its replyTo
 * messenger (UserAgentReplyTask).
 */
public final class SERService extends Service {

    private final Messenger messenger = new Messenger(new IncomingHandler(this));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Handles the collector's requests; holds the service weakly so a pending reply never keeps it alive. */
    public static final class IncomingHandler extends Handler {

        public final WeakReference<SERService> serviceRef;

        public IncomingHandler(SERService service) {
            super(Looper.getMainLooper());
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what = 1 (a user-agent request with somewhere to answer) is served.
            if (msg.what == 1 && msg.replyTo != null) {
                post(new UserAgentReplyTask(this, msg.replyTo));
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
