/*
 * Calls CreditsComposablesKt.ResultContent as Compose content. ScreenLambdas2.resultContent wraps
 * the singleton.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import app.credits.ui.CreditsComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResultContentLambda implements Function2 {

    public static final ResultContentLambda INSTANCE = new ResultContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Low bits 2 with a skipping composer skip. Otherwise ResultContent is composed with flags
        // 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            CreditsComposablesKt.ResultContent(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
