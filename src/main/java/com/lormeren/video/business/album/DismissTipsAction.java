/*
 * A no-argument action whose meaning depends on mode. Mode 0 tells an AlbumScreen's state holder
 * to dismiss batch tips. Any other mode returns SignGenerator.signMetaMessage for a String
 * payload.
 */
package com.lormeren.video.business.album;

import com.lormeren.video.utils.s3.SignGenerator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissTipsAction implements Function0 {

    public final int mode;

    /**
     * An AlbumScreen when mode is 0 and a String otherwise; a mismatch fails the cast in invoke.
     */
    public final Object payload;

    public DismissTipsAction(Object payload, int i) {
        this.mode = i;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                AlbumScreen albumScreen = (AlbumScreen) payload;
                AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
                albumScreen.getAlbumStateHolder().dismissBatchTips();
                return Unit.INSTANCE;
            default:
                String file = (String) payload;
                // This branch returns whatever signMetaMessage produces, not Unit.
                return SignGenerator.signMetaMessage(file);
        }
    }
}
