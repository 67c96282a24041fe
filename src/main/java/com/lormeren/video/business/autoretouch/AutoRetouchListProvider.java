/*
 * Supplies one of two values on demand. Kind 0 creates a MediaKitHelper through
 * AutoRetouchStateHolder. Every other kind returns all FacialArea values as a list, in declaration
 * order.
 */
package com.lormeren.video.business.autoretouch;

import com.lormeren.video.business.facetune.FacialArea;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class AutoRetouchListProvider implements Function0 {
    public final int kind;

    public AutoRetouchListProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutoRetouchStateHolder.createMediaKitHelper();
            default:
                return ArraysKt.toList(FacialArea.values());
        }
    }
}
