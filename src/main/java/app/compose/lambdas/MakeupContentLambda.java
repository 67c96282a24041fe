/*
 * Calls MakeupScreenViewKt.MakeupScreen from a singleton content lambda.
 * ScreenLambdas2.makeupContent wraps the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.makeup.MakeupScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MakeupContentLambda implements Function2 {

    public static final MakeupContentLambda INSTANCE = new MakeupContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 with skipping true skips. Changed 0 or 1 always calls MakeupScreen with flags
        // 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MakeupScreenViewKt.MakeupScreen(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
