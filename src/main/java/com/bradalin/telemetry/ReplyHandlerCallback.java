package com.bradalin.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

/**
 * Handles the collector service's what = 2 answer (UserAgentReplyTask): a "resp" user agent is
 * reported like an in-process collection and ends the run; an "err" is only logged, so CollectTask
 * keeps its remaining attempts.
 */
public final class ReplyHandlerCallback implements Handler.Callback {

    public final UserAgentCollector collector;
    public final Context context;

    public ReplyHandlerCallback(UserAgentCollector collector, Context context) {
        this.collector = collector;
        this.context = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 2) {
            return false;
        }
        Bundle data = msg.getData();
        String userAgent = data.getString("resp");
        if (userAgent == null) {
            TeemoLog.w("dr", "ua err " + data.getString("err"));
            return true;
        }
        Teemo.trackEvent(5, 1, "user_agent_collect", new EventParam.Param("user_agent", userAgent));
        UserAgentCollector.markCollected(context);
        collector.retryCount = 0;
        return true;
    }
}
