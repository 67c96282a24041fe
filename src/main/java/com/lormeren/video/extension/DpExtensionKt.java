package com.lormeren.video.extension;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.TextUnitKt;

public final class DpExtensionKt {
    /**
     * Must be called during composition, because the density is read from LocalDensity through the
     * composer.
     */
    public static final long dpToLongPx(float f, Composer composer) {
        // The start and end group calls must stay paired around the read, with this key.
        composer.startReplaceableGroup(1070877920);
        Density density = (Density)composer.consume(CompositionLocalsKt.getLocalDensity());
        // Dp.toSp (its JVM name is mangled, so Java can't call it): the dp value over the font
        // scale, in sp.
        long res = TextUnitKt.getSp(f / density.getFontScale());
        composer.endReplaceableGroup();
        return res;
    }
}
