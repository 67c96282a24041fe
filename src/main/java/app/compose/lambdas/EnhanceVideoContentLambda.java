/*
 * Calls AiRepairScreenKt.AiRepairDialogContent from a stateless content lambda.
 * ScreenLambdas2.enhanceVideoContent wraps the shared INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.enhance.video.AiRepairScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnhanceVideoContentLambda implements Function2 {

    public static final EnhanceVideoContentLambda INSTANCE = new EnhanceVideoContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AiRepairScreenKt.AiRepairDialogContent(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
