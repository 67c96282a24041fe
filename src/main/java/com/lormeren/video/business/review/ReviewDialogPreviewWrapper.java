/*
 * Replays an EmojiReviewDialog call with a given Composer, passing the stored dismiss callback and
 * content lambda.
 */
package com.lormeren.video.business.review;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ReviewDialogPreviewWrapper implements Function2 {
    public final Function0 onDismiss;
    public final Function3 content;

    public ReviewDialogPreviewWrapper(Function0 onDismiss, Function3 content, int flags) {
        this.onDismiss = onDismiss;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        // Flags are the constant updateChangedFlags(49) on every call; the Integer argument only
        // gets unboxed, failing on null.
        GoogleReviewDialogViewKt.EmojiReviewDialog(this.onDismiss, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(49));
        return Unit.INSTANCE;
    }
}
