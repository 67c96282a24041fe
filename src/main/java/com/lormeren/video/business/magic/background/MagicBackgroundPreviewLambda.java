/*
 * A recomposition lambda for two previews, chosen by a mode set at construction. Mode 0 renders
 * the non-editing mode preview of the magic background screen, and any other mode renders the
 * confirm dialog preview.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.ConfirmDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundPreviewLambda implements Function2 {
    public final int mode;

    public MagicBackgroundPreviewLambda(int changed, int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Both branches pass updateChangedFlags(1) and return Unit, so the mode only decides which
        // composable runs; for example, mode 2 shows the confirm dialog preview.
        switch (mode) {
            case 0:
                MagicBackgroundScreenViewKt.NonEditingModePreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                ConfirmDialogKt.ConfirmDialogPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
