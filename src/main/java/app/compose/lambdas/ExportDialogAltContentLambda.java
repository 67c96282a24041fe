/*
 * Calls LoadingDialogs.exitDialog from a singleton content lambda.
 * ScreenLambdas2.exportDialogAltContent is the wrapper.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.LoadingDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExportDialogAltContentLambda implements Function2 {

    public static final ExportDialogAltContentLambda INSTANCE = new ExportDialogAltContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 with skipping active ends the group without calling exitDialog. Changed 0 or 1
        // always calls it.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            LoadingDialogs.exitDialog(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
