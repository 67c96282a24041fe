/*
 * Calls ImpressionDialogKt.ShowConfirmDialogPreview from a singleton content lambda.
 * ScreenLambdas2.tipDialogOptionsContent wraps the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.ImpressionDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TipDialogOptionsContentLambda implements Function2 {

    public static final TipDialogOptionsContentLambda INSTANCE = new TipDialogOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Example: changed 2 while skipping ends the group, and changed 2 while not skipping still
        // composes ShowConfirmDialogPreview with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ImpressionDialogKt.ShowConfirmDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
