/*
 * Action that starts a coroutine on an EnhancePage's lifecycle scope, carrying the captured
 * enabled flag. It returns at once without waiting for the coroutine to finish.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceLifecycleAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ com.lormeren.video.business.editor.tab.enhance.EnhancePage page;
    public final /* synthetic */ boolean enabled;

    public /* synthetic */ EnhanceLifecycleAction(com.lormeren.video.business.editor.tab.enhance.EnhancePage page, boolean enabled) {
        this.page = page;
        this.enabled = enabled;
    }

    @Override
    public final java.lang.Object invoke() {
        com.lormeren.video.business.editor.tab.enhance.EnhancePage enhancePage = this.page;
        // The job belongs to the page's lifecycleScope, so it is cancelled when that lifecycle is
        // destroyed. EmptyCoroutineContext keeps the scope's own dispatcher.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(enhancePage), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EnhancePage$onCreateView$1$5$1$1(this.enabled, enhancePage, null));
        return kotlin.Unit.INSTANCE;
    }
}
