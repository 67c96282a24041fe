/*
 * Calls RemoveBgScreenViewKt.RemoveBgScreenPreview through a singleton Function2.
 * ScreenLambdas2.removeBgContent wraps it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.rmbg.RemoveBgScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RemoveBgContentLambda implements Function2 {

    public static final RemoveBgContentLambda INSTANCE = new RemoveBgContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 plus skipping avoids the call. Changed 1 or 3 always composes
        // RemoveBgScreenPreview with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            RemoveBgScreenViewKt.RemoveBgScreenPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
