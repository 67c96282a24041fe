/*
 * Calls GoogleReviewDialogViewKt.ReviewDialogPreview as a content lambda. Its INSTANCE is held by
 * ScreenLambdas2.googleReviewContent.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.review.GoogleReviewDialogViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GoogleReviewContentLambda implements Function2 {

    public static final GoogleReviewContentLambda INSTANCE = new GoogleReviewContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 or 6 with a skipping composer skips. Changed 0, 1 or 3 always calls
        // ReviewDialogPreview.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            GoogleReviewDialogViewKt.ReviewDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
