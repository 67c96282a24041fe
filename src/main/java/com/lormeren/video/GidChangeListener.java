/*
 * On each GID change, passes the new id to the subscription GID manager and binds it for push. It
 * then launches a TeemoSdkSetupAction on the application scope.
 */
package com.lormeren.video;

import com.lormeren.video.business.subscription.SubscriptionGidManager;
import com.renvozo.library.analytics.GidChangedListener;
import com.renvozo.bradeza.sdk.MeituPush;

import appcontext.AppContextHolder;

public final class GidChangeListener implements GidChangedListener {
    public GidChangeListener() {
    }

    @Override
    public void onGidChanged(String pGid, int pTagType) {
        SubscriptionGidManager.INSTANCE.updateGid(pGid);
        // A null GID becomes "" for push and for the setup action, while updateGid receives the
        // raw value.
        MeituPush.bindGID(pGid != null ? pGid : "");

        kotlinx.coroutines.BuildersKt.launch(AppContextHolder.appScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, new TeemoSdkSetupAction(pGid != null ? pGid : ""));
    }
}
