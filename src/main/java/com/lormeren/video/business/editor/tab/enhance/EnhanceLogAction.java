/*
 * Two behaviours chosen by kind. Kind 0 formats a log line from an EnhanceType and a path String.
 * Any other kind passes a DufflePopDialog and a Compose State to DufflePopContent.consumeAndClose.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final class EnhanceLogAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ java.lang.Object first;
    public final /* synthetic */ java.lang.Object second;

    public /* synthetic */ EnhanceLogAction(int i, java.lang.Object obj, java.lang.Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.kind;
        java.lang.Object obj = this.first;
        switch (i) {
            case 0:
                com.lormeren.video.business.enhance.guide.EnhanceType enhanceType = (com.lormeren.video.business.enhance.guide.EnhanceType) obj;
                java.lang.String str = (java.lang.String) this.second;
                // Either value may be null, and it then prints as "null".
                return "recordEnhanced: type=" + enhanceType + ", path=" + str;
            default:
                // Both fields must fit this branch's casts, or ClassCastException is thrown before
                // consumeAndClose runs.
                com.lormeren.video.dialog.DufflePopContent.consumeAndClose((com.lormeren.video.dialog.DufflePopDialog) obj, (androidx.compose.runtime.State) this.second);
                return kotlin.Unit.INSTANCE;
        }
    }
}
