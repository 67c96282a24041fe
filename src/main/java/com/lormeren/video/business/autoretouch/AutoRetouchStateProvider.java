/*
 * Produces auto-retouch state objects on demand. Kind 0 returns the no-effect data from
 * AutoRetouchStateHolder. Any other kind builds a new MediaKitHelper and calls setup on it before
 * returning it.
 */
package com.lormeren.video.business.autoretouch;

import app.config.ConfigModuleKtKt;
import com.lormeren.video.mediakit.MediaKitHelper;

import kotlin.jvm.functions.Function0;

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
                MediaKitHelper helper = new MediaKitHelper();
                ConfigModuleKtKt.getConfigModule();
                // setup runs before the helper is returned, so callers always receive a helper
                // that has already been set up.
                helper.setup();
                return helper;
        }
    }
}
