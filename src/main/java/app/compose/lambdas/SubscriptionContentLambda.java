/*
 * Calls PriceDialogKt.PriceDialogPreview as a Compose content lambda.
 * ScreenLambdas2.subscriptionContent holds this singleton.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.subscription.PriceDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubscriptionContentLambda implements Function2 {

    public static final SubscriptionContentLambda INSTANCE = new SubscriptionContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 with skipping true skips the group. Changed 0, 1 or 3 always composes
        // PriceDialogPreview with flags 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            PriceDialogKt.PriceDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
