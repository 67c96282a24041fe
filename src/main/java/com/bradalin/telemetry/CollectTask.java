/*
 * Retries collecting the WebView default user agent through a shared UserAgentCollector, reposting
 * itself every second until a run succeeds or the collector's retry count runs out. Each run that
 * passes the readiness checks spends one retry. Depending on the collect flag, the cloud UA
 * switch, the retries left and allowBind, a run either tracks a user_agent_collect event directly
 * or binds SERService once with a CollectorServiceConnection.
 */
package com.bradalin.telemetry;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.WebSettings;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.contract.CloudControlCenter;
import com.renvozo.library.analytics.sdk.job.JobEngine;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;
import com.bradalin.sub.SERService;

public final class CollectTask implements Runnable {

    public final UserAgentCollector collector;
    public final boolean allowBind;

    public CollectTask(UserAgentCollector collector, boolean bind) {
        this.collector = collector;
        this.allowBind = bind;
    }

    @Override
    public void run() {
        // Zero retries left ends the chain; a successful run sets the count to zero for that
        // reason.
        if (collector.retryCount <= 0) {
            return;
        }
        TeemoContext context = TeemoContext.instance();
        // Waiting for the context, the network switch and the C_GID privacy control reposts
        // without spending a retry.
        if (context == null || !context.isSwitchOn(Switcher.NETWORK) ||
                !context.isPrivacyControlOn(PrivacyControl.C_GID)) {
            JobEngine.scheduler().post(this, 1000L);
            return;
        }
        collector.retryCount--;
        Context c = context.getContext();
        if (c == null) {
            JobEngine.scheduler().post(this, 1000L);
            return;
        }
        CloudControlCenter cc = context.getCloudControlCenter();
        boolean cloudOn = cc.isUAOn();

        boolean success = true;
        try {
            boolean collected = UserAgentCollector.isCollectEnabled();
            // While retries remain and the flag is not set, the run counts as a failure and
            // reposts. Example: starting at 3 retries with no flag, runs leave 2 and 1 and repost;
            // the run that leaves 0 goes on and binds the service if the cloud switch is on and
            // allowBind is true, collects directly if allowBind is false, and fails otherwise,
            // after which the next run exits at the top.
            boolean conv = collector.retryCount > 0 && !collected;
            if (!conv) {
                if (collected || cloudOn) {
                    if (collector.retryCount > 0 || !allowBind) {
                        long st = SystemClock.elapsedRealtime();
                        TeemoLog.d("dr", "ua re=" + collector.retryCount);
                        EventParam.Param param = new EventParam.Param("user_agent", WebSettings.getDefaultUserAgent(c));
                        long end = SystemClock.elapsedRealtime();
                        TeemoLog.d("dr", "ua cost= " + (end - st));
                        Teemo.trackEvent(5, 1, "user_agent_collect", param);
                        UserAgentCollector.markCollected(c);
                    } else if (!collector.bound) {
                        collector.bound = true;
                        Intent intent = new Intent(c, SERService.class);
                        CollectorServiceConnection conn = new CollectorServiceConnection(collector, c);
                        c.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                    }
                } else {
                    TeemoLog.d("dr", "cc close");
                    success = false;
                }
            } else {
                success = false;
            }
        } catch (Throwable t) {
            success = false;
            TeemoLog.w("dr", String.valueOf(t));
        }
        // 未完成则一秒后重试
        if (!success) {
            JobEngine.scheduler().post(this, 1000L);
            return;
        }
        collector.retryCount = 0;
    }
}
