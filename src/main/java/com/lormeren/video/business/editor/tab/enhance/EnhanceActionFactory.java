/*
 * Factory selected by kind: 0 yields a new StackAction, 1 returns the result of O0_2.g(null), and
 * any other value returns Unit.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceActionFactory implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;

    public /* synthetic */ EnhanceActionFactory(int i) {
        this.kind = i;
    }

    @Override
    public final java.lang.Object invoke() {
        // Kind 0 builds a new object on each call, and nothing is cached between calls.
        switch (this.kind) {
            case 0:
                return new com.lormeren.video.utils.StackAction();
            case 1:
                return androidx.compose.runtime.O0_2.g(null);
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
