/*
 * Two no-argument actions selected by kind: kind 0 hides the screen's share-to-export dialog, and
 * any other kind returns a querySubState failure message.
 */
package com.lormeren.video.business.rmbg;

import billing.model.ErrorData2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveBgSubFailureAction implements Function0 {
    public final int kind;
    public final Object target;

    public RemoveBgSubFailureAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RemoveBgScreen.subscriptionStateHolderOf((RemoveBgScreen) this.target).setShareToExportDialogVisibility(false);
                return Unit.INSTANCE;
            default:
                // String concatenation uses the error data's toString, and a null target yields
                // the text null.
                return "querySubState failed: " + ((ErrorData2) this.target);
        }
    }
}
