/*
 * Drives gid refreshes from process and visibility events. Process start checks the shared
 * context, runs a refresh check, copies the cloud control's debug events into GidServer and
 * schedules a GidTokenTask half a second later; each visible event runs another refresh check
 * unless skipNextVisible swallows it.
 */
package com.bradalin.telemetry;

import com.renvozo.library.analytics.base.job.DefaultJobEngine;
import com.renvozo.library.analytics.base.observer.AppVisibilityObserver;
import com.renvozo.library.analytics.base.observer.ObserverAtom;
import com.renvozo.library.analytics.base.observer.ProcessObserver;
import com.renvozo.library.analytics.gid.GidServer;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.contract.CloudControlCenter;
import com.renvozo.library.analytics.sdk.utils.TeemoInternalTrackUtils;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

public final class GidTrigger implements ProcessObserver, AppVisibilityObserver {

    /**
     * One-shot flag: when set, the next onAppVisible clears it and returns without a refresh
     * check.
     */
    public boolean skipNextVisible;

    @Override
    public void onProcessStart(ObserverAtom<String> atom) {
        if (!TeemoInternalTrackUtils.checkNotNullAndStatics("GidTrigger", "onProcessStart")) {
            return;
        }
        TeemoContext ctx = TeemoContext.instance();
        if (ctx == null) {
            return;
        }
        GidServer.INSTANCE.checkRefresh(false);
        CloudControlCenter cc = ctx.getCloudControlCenter();
        if (cc != null) {
            GidServer.INSTANCE.setDebugEvent(cc.getAllDebugEvent());
        }
        // The token fetch goes to the scheduler with a 500 ms delay rather than running inside
        // this callback.
        DefaultJobEngine.scheduler().post(new GidTokenTask(ctx), 500L);
    }

    @Override
    public void onAppVisible() {
        if (skipNextVisible) {
            skipNextVisible = false;
            return;
        }
        // Any Throwable is caught and logged at debug level, so a visible event never throws out
        // of here.
        try {
            // CHECK REFRESH
            GidServer.INSTANCE.checkRefresh(false);
        } catch (Throwable e) {
            TeemoLog.d("", "error:" + e);
        }
    }

    @Override
    public void onAppInvisible() {
    }
}
