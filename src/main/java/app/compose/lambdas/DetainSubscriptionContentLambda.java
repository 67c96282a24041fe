/*
 * Calls SubscriptionDetainmentViewKt.SubscriptionDetainmentPreview as a Compose content lambda.
 * Its INSTANCE is the block of ScreenLambdas2.detainSubscriptionContent.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.subscription.detain.SubscriptionDetainmentViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetainSubscriptionContentLambda implements Function2 {

    public static final DetainSubscriptionContentLambda INSTANCE = new DetainSubscriptionContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // If the low two bits are 2 and the composer is skipping, skipToGroupEnd keeps what was
        // composed before. Otherwise, as with changed 1, the preview runs again.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SubscriptionDetainmentViewKt.SubscriptionDetainmentPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
