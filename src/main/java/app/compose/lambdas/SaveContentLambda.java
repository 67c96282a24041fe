/*
 * Calls SaveScreenViewKt.SaveScreenPreview from a singleton content lambda.
 * ScreenLambdas2.saveContent holds the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.save.SaveScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveContentLambda implements Function2 {

    public static final SaveContentLambda INSTANCE = new SaveContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 while skipping keeps the earlier output. Changed 0 always calls
        // SaveScreenPreview.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SaveScreenViewKt.SaveScreenPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
