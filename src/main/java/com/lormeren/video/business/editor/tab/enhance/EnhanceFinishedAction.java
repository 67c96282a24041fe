/*
 * Returns EnhancePageStateHolder's uploaded message each time it runs, fetching it anew rather
 * than storing it.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceFinishedAction implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        return com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder.uploadedMessage();
    }
}
