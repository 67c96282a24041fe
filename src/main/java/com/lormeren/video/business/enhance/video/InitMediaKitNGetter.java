/*
 * Returns one constant log string on every call. The text is fixed and is not built from any
 * state.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class InitMediaKitNGetter implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "画质修复-initMediaKit: 作品集/恢复分支完成, 已 switchBottomTabMode(Enhance)";
    }
}
