/*
 * Captures the modifier, current page and page-change callback for MagicPagerDialogView and
 * replays them on invoke with the composer that Compose supplies.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicAlertDialogComposable implements Function2 {
    public final Modifier modifier;
    public final int currentPage;
    public final Function1 onPageChange;

    /**
     * The trailing flags parameter is not stored, because invoke computes a fixed changed-flag
     * value of its own.
     */
    public MagicAlertDialogComposable(Modifier modifier, int currentPage, Function1 onPageChange, int flags) {
        this.modifier = modifier;
        this.currentPage = currentPage;
        this.onPageChange = onPageChange;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(385);
        // currentPage is the value fixed at construction, and page changes leave this object only
        // through onPageChange.
        MagicAlertDialogViewKt.MagicPagerDialogView(this.modifier, this.currentPage, this.onPageChange, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
