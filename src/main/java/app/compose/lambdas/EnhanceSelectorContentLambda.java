/*
 * Renders EnhanceSelectorViewKt.EnhanceSelectorScreen with flags 0 through a singleton Function2.
 * ScreenLambdas2.enhanceSelectorContent holds it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.enhance.guide.EnhanceSelectorViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnhanceSelectorContentLambda implements Function2 {

    public static final EnhanceSelectorContentLambda INSTANCE = new EnhanceSelectorContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Example: changed 2 with skipping true skips. Changed 2 with skipping false still calls
        // EnhanceSelectorScreen.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            EnhanceSelectorViewKt.EnhanceSelectorScreen(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
