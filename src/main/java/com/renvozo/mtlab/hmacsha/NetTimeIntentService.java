/*
 * Fetches network time in a background IntentService and keeps it in the static lastSyncTime, in
 * seconds. Each intent first checks whether an hour has passed since the stored time. If so, it
 * connects to a fixed URL and stores the response Date header. On any failure it stores the local
 * clock instead.
 */
package com.renvozo.mtlab.hmacsha;

import clock.ClockUtil;

import android.app.IntentService;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 获取网络时间
 *
 */
public class NetTimeIntentService extends IntentService {

    /**
     * Starts at the local clock when the class loads, so intents handled within the first hour
     * return without a request.
     */
    public static long lastSyncTime = ClockUtil.currentTimeSeconds();

    /**
     * IntentService needs a worker thread name, and onHandleIntent runs on that thread.
     */
    public NetTimeIntentService() {
        super("netTimeService");
    }

    /**
     * service 启动时需要执行的逻辑
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        // 1.设置内置url
        String urlStr = "https://www.baidu.com";
        // 距上次同步不超过一小时则不再同步
        if (System.currentTimeMillis() / 1000 - lastSyncTime <= 60 * 60) {
            // The check uses System.currentTimeMillis()/1000, so a network value far from the
            // local clock changes when the next request is made, for example one two hours behind
            // the local clock makes the next intent fetch again at once.
            return;
        }
        URLConnection connection = null;
        try {
            // 2.链接内置网络
            URL url = new URL(urlStr);
            connection = url.openConnection();
            // getDate gives milliseconds from the Date header, and the /1000 below puts it on the
            // same seconds scale as the check.
            connection.connect();
            // 3.保存获取的时间
            lastSyncTime = connection.getDate() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback also restarts the one-hour window, so a failed request is not retried
            // until an hour later.
            lastSyncTime = ClockUtil.currentTimeSeconds();
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
