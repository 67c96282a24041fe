/*
 * Function that clears the fragment's reminder mode and then its paying flag, and returns Unit, so
 * it can be passed wherever a Kotlin Function0 is expected.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0<Unit> {
    public final VipSubDialogFragment owner;

    public ResetStateAction(VipSubDialogFragment dialogContext) {
        this.owner = dialogContext;
    }

    @Override
    public final Unit invoke() {
        this.owner.setUseReminderMode(false);
        this.owner.setPaying(false);
        return Unit.INSTANCE;
    }
}
