/*
 * Kind 0 yields EnhancePageStateHolder's message for no selected type. Any other kind reads
 * ForcedUpgradeDialog's ROUTE through its companion and returns a fixed text.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceDialogFactory implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;

    public /* synthetic */ EnhanceDialogFactory(int i) {
        this.kind = i;
    }

    @Override
    public final java.lang.Object invoke() {
        // Every kind other than 0, not just 1, takes the second branch.
        switch (this.kind) {
            case 0:
                return com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder.noSelectedTypeMessage();
            default:
                com.lormeren.video.dialog.ForcedUpgradeDialog.ForcedUpgradeRoute forcedUpgradeRoute = com.lormeren.video.dialog.ForcedUpgradeDialog.Companion.getROUTE();
                return "forced upgrade dialog shown";
        }
    }
}
