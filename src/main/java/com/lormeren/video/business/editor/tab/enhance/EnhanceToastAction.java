/*
 * Shows a short toast with the enhance_too_large_tips string resource, which resString resolves
 * each time the action runs.
 */
package com.lormeren.video.business.editor.tab.enhance;

import com.lormeren.video.R;

public final class EnhanceToastAction implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        com.lormeren.video.utils.ExtensionUtilsKt.toastShort(com.lormeren.video.utils.ExtensionUtilsKt.resString(R.string.enhance_too_large_tips));
        return kotlin.Unit.INSTANCE;
    }
}
