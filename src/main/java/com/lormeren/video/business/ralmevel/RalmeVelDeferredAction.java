/*
 * Two unrelated deferred actions share one Function0, and the variant picks between them. One
 * starts enhancement on a page using its edit studio state holder; the other logs that banner
 * video preparation has started. Both return Unit.
 */
package com.lormeren.video.business.ralmevel;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The variant decides the target's type: 0 needs a RalmeVelEnhancePage, anything else a
 * SystemBannerVideoPlayer. A mismatch throws ClassCastException.
 */
public final class RalmeVelDeferredAction implements Function0 {
    public final int variant;
    public final Object target;

    public RalmeVelDeferredAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        if (this.variant != 0) {
            SystemBannerVideoPlayer systemBannerVideoPlayer = (SystemBannerVideoPlayer)this.target;
            // getClass is used only as a null check: it throws NullPointerException when the
            // callback is null, and nothing else is called on the callback.
            systemBannerVideoPlayer.getCallback().getClass();
            Logger2.log("VipSubBannerVideoHolder", "onPrepareStart");
            Logger2.log("VipSubBannerViewHolder", "showLoading");
            unit = Unit.INSTANCE;
        } else {
            RalmeVelEnhancePage page = (RalmeVelEnhancePage)this.target;
            // getValue on the lazy creates the edit studio state holder on first access, so the
            // first invoke may initialise it before the enhance state holder receives it.
            RalmeVelEnhancePage.getEnhanceStateHolder(page).enhance((RalmeVelEditStudioStateHolder)page.editStudioStateHolderLazy.getValue());
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
