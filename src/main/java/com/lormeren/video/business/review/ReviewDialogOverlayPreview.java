package com.lormeren.video.business.review;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReviewDialogOverlayPreview implements Function2 {

    /**
     * The incoming Integer is unboxed and ignored, and a null one throws. The call always passes
     * RecomposeScopeImplKt.updateChangedFlags(1).
     */
    @Override
    public final Object invoke(Object obj, Object changedArg) {
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        GoogleReviewDialogViewKt.FeedbackDialogPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
