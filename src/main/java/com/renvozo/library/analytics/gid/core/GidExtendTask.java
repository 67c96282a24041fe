/*
 * Fetches gid extend data once the app is visible, then releases any thread blocked in await when
 * the attempt settles. Retries re-post the same instance to the job scheduler, so its two flags
 * persist between runs. An invisible app gets one retry after 1500 ms, and a failed request gets
 * one immediate retry. Success reports the result, updates job details and opens the static latch;
 * a second failure reports and opens it as well.
 */
package com.renvozo.library.analytics.gid.core;

import android.os.SystemClock;

import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.job.DefaultJobEngine;
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.base.utils.GsonHelper;
import com.renvozo.library.analytics.gid.GidExtendResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 获取 gid extend 数据的 task
 */
final class GidExtendTask implements Runnable {

    /**
     * Static with a single count, so the first task to finish releases every current and later
     * waiter.
     */
    private static final CountDownLatch readyLatch = new CountDownLatch(1);

    private final BaseTConfig config;
    private final long start;
    private boolean firstGetGid = true;
    private boolean firstVisible = true;

    public GidExtendTask(BaseTConfig config) {
        this.config = config;
        start = SystemClock.elapsedRealtime();
    }

    public static void await(long timeout, TimeUnit unit) {
        try {
            readyLatch.await(timeout, unit);
        } catch (InterruptedException e) {
            BaseLog.w("UGE", "", e);
        }
    }

    @Override
    public void run() {
        // Returning here leaves the latch closed, so waiters block until their own timeout.
        if (config == null) {
            BaseLog.e("UGE", "ctx is null!");
            return;
        }

        //不在前台、则重试一次
        if (!ActivityLifecycleFactory.getCurrentAppSupportedVisible()) {
            if (firstVisible) {
                BaseLog.d("UGE", "not visible, retry 1");
                firstVisible = false;
                DefaultJobEngine.scheduler().post(this, 1500L);
            } else {
                // Still invisible on the second run, so the latch opens without any request or
                // report.
                readyLatch.countDown();
            }
            return;
        }

        // 在前台、服务端 gid 获取有效、则直接拿
        GidExtendResult result = GidApi.getGidExtendRequest(config);
        if (result != null && result.isSuccess()) {
            BaseLog.d("UGE", "succ, get data");
            reportResult(result);
            GidHelper.updateJobDetails(result, false);
            readyLatch.countDown();
            return;
        }

        // 首次尝试失败，重做一次
        if (firstGetGid) {
            BaseLog.d("UGE", "not succ, retry 1");
            // Cleared before re-posting, so the rerun reports itself as a retry through
            // reportResult.
            firstGetGid = false;
            DefaultJobEngine.scheduler().post(this);
            return;
        }
        reportResult(result);
        readyLatch.countDown();
    }

    private void reportResult(GidExtendResult result) {
        String code;
        String info;
        boolean succ;
        if (result == null) {
            code = "";
            info = "";
            succ = false;
        } else {
            code = "httpcode:" + result.getHttpCode() + ",state=" + result.getState();
            info = GsonHelper.toString(result);
            succ = result.isSuccess();
        }
        // !firstGetGid marks a result from the retried run; duration counts from construction and
        // includes any scheduler delay.
        GidReporter.reportExtendResult(!firstGetGid, code, succ, info, SystemClock.elapsedRealtime() - start);
    }

}
