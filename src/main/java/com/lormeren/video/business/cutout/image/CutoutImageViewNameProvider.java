/*
 * Returns Unit when field is 0 and the string "onCreateView" for any other value.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CutoutImageViewNameProvider implements Function0<Object> {

    public final int field;

    public CutoutImageViewNameProvider(int field) {
        this.field = field;
    }

    @Override
    public Object invoke() {
        // Any nonzero field, negative ones included, falls through to the string.
        if (field == 0) {
            return Unit.INSTANCE;
        }

        return "onCreateView";
    }
}
