/*
 * A zero-argument callback whose behavior depends on kind. Kind 0 opens the review dialog for an
 * EraserVideoScreen target, and kind 1 invokes a wrapped Function0. Any other kind reports a
 * not-logged-in error to a RequestCallback target.
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.business.review.ReviewNavigator;

import billing.model.ErrorData2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiActionCallback implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object target;

    public MultiActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // ExportSuccessHandler builds this kind with its screen and passes it to the save
                // screen.
                ReviewNavigator.showReviewDialog(((EraserVideoScreen) this.target).getNavController());
                return Unit.INSTANCE;
            case 1:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                ((com.renvozo.library.mtsubxml.api.RequestCallback) this.target).onError(new ErrorData2("00000", "user not login"));
                return Unit.INSTANCE;
        }
    }
}
