/*
 * Renders com.lormeren.video.dialog ConfirmDialogKt.ConfirmDialogPreview through a singleton
 * Function2. ScreenLambdas2.confirmDialogContent exposes it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.ConfirmDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfirmDialogContentLambda implements Function2 {

    public static final ConfirmDialogContentLambda INSTANCE = new ConfirmDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        // Throws ClassCastException unless the second argument is a Number, so callers must pass
        // the boxed changed int.
        int changed2 = ((Number) (Object) changed).intValue();
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ConfirmDialogKt.ConfirmDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
