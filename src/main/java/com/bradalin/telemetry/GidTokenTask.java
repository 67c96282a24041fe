/*
 * Runnable that asks GidServer for a gid token with the context's Android Context, false for both
 * flags and 0 as the long argument; GidTrigger posts it 500 ms after process start.
 */
package com.bradalin.telemetry;

import com.renvozo.library.analytics.gid.GidServer;
import com.renvozo.library.analytics.sdk.content.TeemoContext;

/**
 * 获取Gid token的任务
 */
public final class GidTokenTask implements Runnable {

    public final TeemoContext context;

    public GidTokenTask(TeemoContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        GidServer.INSTANCE.getGidToken(context.getContext(), false, false, 0L);
    }

}
