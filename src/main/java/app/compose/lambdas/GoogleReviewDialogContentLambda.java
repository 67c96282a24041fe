/*
 * Calls GoogleReviewDialogViewKt.FeedbackDialogPreview from a stateless content lambda.
 * ScreenLambdas2.googleReviewDialogContent wraps the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.review.GoogleReviewDialogViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GoogleReviewDialogContentLambda implements Function2 {

    public static final GoogleReviewDialogContentLambda INSTANCE = new GoogleReviewDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Only reached when the skip test fails. The callee gets 0 rather than this lambda's
            // changed value.
            GoogleReviewDialogViewKt.FeedbackDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
