/*
 * Dispatches on kind: kind 0 dismisses the review dialog with an empty result set, and any other
 * kind returns FileUtil.heifDecodeErrorMessage for an Exception target.
 */
package com.lormeren.video.business.review;

import com.lormeren.video.utils.FileUtil;
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReviewDialogAction implements Function0 {
    public final int kind;
    /**
     * Its type depends on kind: a GoogleReviewDialog for 0, an Exception otherwise; a mismatch
     * throws ClassCastException.
     */
    public final Object target;

    public ReviewDialogAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BaseDialogFragment dialog = (GoogleReviewDialog) this.target;
                Pair[] pairs = new Pair[0];
                GoogleReviewDialog.Route route = GoogleReviewDialog.ROUTE;
                dialog.dismissWithResults(pairs);
                return Unit.INSTANCE;
            default:
                return FileUtil.heifDecodeErrorMessage((Exception) this.target);
        }
    }
}
