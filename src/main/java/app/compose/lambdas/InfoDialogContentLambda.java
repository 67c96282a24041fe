/*
 * Calls com.lormeren.video.dialog ConfirmDialogKt.ShowConfirmDialogPreview as content. It is
 * wrapped by ScreenLambdas2.infoDialogContent.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.ConfirmDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoDialogContentLambda implements Function2 {

    public static final InfoDialogContentLambda INSTANCE = new InfoDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // The second test runs only when the bit test passes. Changed 0 therefore calls the
        // preview without consulting getSkipping().
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ConfirmDialogKt.ShowConfirmDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
