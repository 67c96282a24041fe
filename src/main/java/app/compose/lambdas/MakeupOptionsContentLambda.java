/*
 * Calls MakeupScreenViewKt.MakeupLoading through a stateless Function2.
 * ScreenLambdas2.makeupOptionsContent is the field holding it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.makeup.MakeupScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MakeupOptionsContentLambda implements Function2 {

    public static final MakeupOptionsContentLambda INSTANCE = new MakeupOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // The bit test comes first, so getSkipping() is read only when (changed & 3) is 2.
        // Otherwise MakeupLoading runs.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MakeupScreenViewKt.MakeupLoading(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
