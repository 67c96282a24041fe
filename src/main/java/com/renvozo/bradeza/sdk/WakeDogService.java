/*
 * On each start command, makes sure PushStorage.appContext is set from the application context,
 * fetches the dispatcher, and stops itself; when the stored key_show_log flag is true, creation
 * also switches the shared logger to show all output.
 */
package com.renvozo.bradeza.sdk;

import bradeza.PushConfigStore;
import bradeza.PushDispatcher;
import bradeza.PushSender;
import bradeza.PushStorage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.AndroidRuntimeException;

import logging.DebugLogger;
import logging.LogConfig;

public class WakeDogService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (PushConfigStore.getBoolean2(getApplicationContext(), "key_show_log")) {
            DebugLogger logger = PushSender.getLogger();
            if (logger != null) {
                logger.logConfig = LogConfig.SHOW_ALL;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is used only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 确保appContext正确初始化
        if (PushStorage.appContext == null) {
            Context applicationContext = WakeDogService.this.getApplicationContext();
            if (applicationContext == null) {
                throw new AndroidRuntimeException("applicationContext is null");
            }
            PushStorage.appContext = applicationContext;
            PushDispatcher.getInstance();
        }
        if (PushStorage.appContext == null) {
            PushSender.getLogger().warn("WakeDogService return, initContext failed.");
            stopSelf();
            return START_NOT_STICKY;
        }
        // START_NOT_STICKY asks the system not to recreate the service after it is killed, since
        // each start does its work and then stops.
        stopSelf();
        return START_NOT_STICKY;
    }
}
