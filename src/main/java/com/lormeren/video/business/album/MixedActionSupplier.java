/*
 * Three unrelated actions behind one Function0, picked by mode. Mode 0 turns on batch-add mode in
 * an AlbumScreen's state holder, and mode 1 returns the nonce message for a String. Any other mode
 * returns a mark of a time source's current reading.
 */
package com.lormeren.video.business.album;

import com.lormeren.video.utils.s3.SignGenerator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.time.AbstractLongTimeSource;

public final class MixedActionSupplier implements Function0 {
    public final int mode;

    /**
     * Its runtime type must match mode: AlbumScreen, String or AbstractLongTimeSource, or invoke
     * fails the cast.
     */
    public final Object payload;

    public MixedActionSupplier(Object payload, int index) {
        this.mode = index;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                AlbumScreen screen = (AlbumScreen) payload;
                AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
                screen.getAlbumStateHolder().setBatchAddMode(true);
                return Unit.INSTANCE;
            case 1:
                // Returns SignGenerator.nonceMessage's value directly, so this branch produces a
                // result rather than Unit.
                String url = (String) payload;
                return SignGenerator.nonceMessage(url);
            default:
                // The source's current reading, as a mark of it.
                AbstractLongTimeSource longTimeSource = (AbstractLongTimeSource) payload;
                return longTimeSource.markNow();
        }
    }
}
