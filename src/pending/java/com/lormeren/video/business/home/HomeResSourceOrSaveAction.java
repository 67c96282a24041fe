/*
 * An action typed on BasicStateHolder and split by mode. Mode 0 closes the resource-source-lost
 * dialog on a HomeProjectStateHolder and returns Unit. Any other mode runs SaveStateHolder's save
 * action and returns its result.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.basic.BasicStateHolder;
import com.lormeren.video.business.save.SaveStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeResSourceOrSaveAction implements Function0 {
    public final int mode;
    public final BasicStateHolder target;
    public HomeResSourceOrSaveAction(BasicStateHolder holder, int n2) {
        this.mode = n2;
        this.target = holder;
    }

    @Override
    public final Object invoke() {
        Object result;
        int n2 = this.mode;
        // The cast follows the mode, so a holder of the wrong subtype fails with
        // ClassCastException here.
        if (n2 != 0) {
            result = SaveStateHolder.onSaveAction((SaveStateHolder)this.target);
        } else {
            ((HomeProjectStateHolder)this.target).updateResSourceLostDialogState(false);
            result = Unit.INSTANCE;
        }
        return result;
    }
}
