package com.lormeren.video.business.autoretouch;

import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkStateHolder;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 gives the auto-retouch no-effect data. Any other kind builds the watermark-removal media
 * kit helper.
 */
public final class AutoRetouchStateProvider implements Function0 {
    public final int kind;

    public AutoRetouchStateProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutoRetouchStateHolder.createNoEffectData();
            default:
                return VideoRemoveWatermarkStateHolder.createMediaKitHelper();
        }
    }
}
