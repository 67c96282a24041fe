/*
 * Runs one of three actions picked by kind: switching the eraser to manual mode, dismissing a
 * prompt dialog with a positive result, or completing a request callback.
 */
package com.lormeren.video.business.eraser;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.lormeren.video.business.magic.dialog.MagicPromptDialog;
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment;

public final class EraserModeOrDialogAction implements Function0 {
    // Selects which action invoke() runs
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke(EraserVideoEditorMode.Manual);
                return Unit.INSTANCE;
            case 1:
                BaseDialogFragment dialog = (MagicPromptDialog) this.target;
                // This single isPositive=true pair is the whole result the dialog hands back when
                // it is dismissed.
                Pair[] results = {TuplesKt.to("isPositive", Boolean.TRUE)};
                MagicPromptDialog.Companion companion = MagicPromptDialog.Companion;
                dialog.dismissWithResults(results);
                return Unit.INSTANCE;
            default:
                ((com.renvozo.library.mtsubxml.api.RequestCallback) this.target).onComplete();
                return Unit.INSTANCE;
        }
    }

    public EraserModeOrDialogAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
