/*
 * Runs one of four actions chosen by kind against the single target object. Kind 0 opens the
 * review dialog through a BodyTuneScreen's nav controller, kind 1 sets a false "isPositive" result
 * on a MagicAiLoadingDialog, and kind 2 returns a release log message. Any other kind runs target
 * as a Function0.
 */
package com.lormeren.video.business.bodytune;

import com.lormeren.video.business.magic.dialog.MagicAiLoadingDialog;
import com.lormeren.video.business.review.ReviewNavigator;
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment;
import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment;

import util.StringUtils;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BodyTuneActionLambda implements Function0<Object> {

    /**
     * Chooses the branch in invoke and fixes how target is cast, so the two must be set together.
     */
    public final int kind;
    public final Object target;

    public BodyTuneActionLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // A target whose type does not match its kind fails with a ClassCastException.
        switch (kind) {
            case 0: {
                ScreenFragment screen = (BodyTuneScreen) target;
                ReviewNavigator.showReviewDialog(screen.getNavController());
                return Unit.INSTANCE;
            }
            case 1: {
                BaseDialogFragment dialog = (MagicAiLoadingDialog) target;
                Pair[] pairs = {TuplesKt.to("isPositive", Boolean.FALSE)};
                // The single pair gives Boolean.FALSE as the first argument and the "isPositive"
                // key as the second.
                dialog.setResult(pairs[0].getSecond(), (String) pairs[0].getFirst());
                return Unit.INSTANCE;
            }
            case 2:
                // Only this branch returns something other than Unit.
                return StringUtils.concat("[Exo] release reason=", (String) target);
            default: {
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
