/*
 * Calls RemoveBgScreenViewKt.RemoveBgScreenPreviewAlt from a stateless content lambda.
 * ScreenLambdas2.removeBgOptionsContent holds its INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.rmbg.RemoveBgScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RemoveBgOptionsContentLambda implements Function2 {

    public static final RemoveBgOptionsContentLambda INSTANCE = new RemoveBgOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skipping requires both the masked value 2 and getSkipping() true. Changed 10 masks to 2
        // and qualifies, while changed 9 masks to 1 and renders.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            RemoveBgScreenViewKt.RemoveBgScreenPreviewAlt(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
