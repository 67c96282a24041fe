/*
 * Calls LoadingDialogs.uploadingDialog from a stateless content lambda.
 * ScreenLambdas2.exportDialogContent refers to its INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.LoadingDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExportDialogContentLambda implements Function2 {

    public static final ExportDialogContentLambda INSTANCE = new ExportDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        // The first argument must be a Composer, or the cast throws ClassCastException before any
        // composition happens.
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            LoadingDialogs.uploadingDialog(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
