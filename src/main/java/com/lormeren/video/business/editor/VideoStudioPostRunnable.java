/*
 * Runnable with two jobs chosen by kind. Kind 0 reapplies the system bar style of the captured
 * VideoStudioScreen. Other kinds call the captured callback's completed method with true and the
 * two ids stored in OaIdCache.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.basic.BasicScreen;
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils;

import oaid.OaIdCache;

public final class VideoStudioPostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public VideoStudioPostRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                BasicScreen basicScreen = (VideoStudioScreen) target;
                VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
                basicScreen.applySystemBarStyleForScreen();
                return;
            default:
                ((OaIdManagerUtils.IOaIdAsyncCallback) target).completed(true, OaIdCache.oaId, OaIdCache.aaId);
                return;
        }
    }
}
