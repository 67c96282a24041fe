/*
 * Guard that runs the wrapped action only when enhancement is neither running nor finished and is
 * allowed.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceSkipCheck implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ boolean isEnhancing;
    public final /* synthetic */ boolean isEnhanced;
    public final /* synthetic */ boolean canEnhance;
    public final /* synthetic */ kotlin.jvm.functions.Function0 action;

    public /* synthetic */ EnhanceSkipCheck(boolean isEnhancing, boolean isEnhanced, boolean canEnhance, kotlin.jvm.functions.Function0 action) {
        this.isEnhancing = isEnhancing;
        this.isEnhanced = isEnhanced;
        this.canEnhance = canEnhance;
        this.action = action;
    }

    @Override
    public final java.lang.Object invoke() {
        // All three flags were captured at construction. For example, isEnhancing false,
        // isEnhanced true and canEnhance true skip the action.
        if (!this.isEnhancing && !this.isEnhanced && this.canEnhance) {
            this.action.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
