/*
 * Kind 0 creates a MediaKitHelper and calls setup on it before returning it, so callers receive a
 * helper that is already set up; any other kind does nothing and returns Unit.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.mediakit.MediaKitHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BaseEditStudioUnitSupplier implements Function0 {
    public final int kind;

    public BaseEditStudioUnitSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MediaKitHelper helper = new MediaKitHelper();
                helper.setup();
                return helper;
            default:
                return Unit.INSTANCE;
        }
    }
}
