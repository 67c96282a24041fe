/*
 * An action whose kind field picks its behaviour: kind 0 runs the wrapped function, and any other
 * kind asks a MagicBackgroundScreen's state holder to retry.
 */
package com.lormeren.video.business.editor.tab;

public final /* synthetic */ class EditTabRetryAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ java.lang.Object target;

    public /* synthetic */ EditTabRetryAction(java.lang.Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.kind;
        java.lang.Object obj = this.target;
        // The target's type must match kind, because each branch casts it. For example, a
        // MagicBackgroundScreen passed with kind 0 throws ClassCastException.
        switch (i) {
            case 0:
                ((kotlin.jvm.functions.Function0) obj).invoke();
                return kotlin.Unit.INSTANCE;
            default:
                com.lormeren.video.business.magic.background.MagicBackgroundScreen screen = (com.lormeren.video.business.magic.background.MagicBackgroundScreen) obj;
                com.lormeren.video.business.magic.background.MagicBackgroundScreen.ScreenKey screenKey = com.lormeren.video.business.magic.background.MagicBackgroundScreen.key;
                // The state holder is looked up when the action runs, not when it is built.
                screen.getStateHolder().retry();
                return kotlin.Unit.INSTANCE;
        }
    }
}
