/*
 * Chooses one of two dialog previews by kind. Kind 0 renders MagicPromptDialogPreview and any
 * other kind renders ShowConfirmDialogPreview, each with the supplied composer and a fixed flag
 * value.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.dialog.ImpressionDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchPreviewComposable implements Function2 {
    public final int kind;

    /**
     * The arity argument is accepted but discarded, and only kind affects invoke.
     */
    public SwitchPreviewComposable(int arity, int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerObject;
        switch (kind) {
            case 0:
                MagicAlertDialogViewKt.MagicPromptDialogPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                ImpressionDialogKt.ShowConfirmDialogPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
