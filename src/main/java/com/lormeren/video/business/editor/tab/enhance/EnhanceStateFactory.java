/*
 * Returns EnhancePageStateHolder's no-source-path message on each call without keeping it.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceStateFactory implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        return com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder.noSourcePathMessage();
    }
}
