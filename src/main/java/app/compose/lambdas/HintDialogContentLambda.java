/*
 * Calls PermissionDialogKt.DefaultPermissionDialog from a singleton content lambda.
 * ScreenLambdas2.hintDialogContent holds the wrapper.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.PermissionDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HintDialogContentLambda implements Function2 {

    public static final HintDialogContentLambda INSTANCE = new HintDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Low bits 2 plus skipping jump to the group end. Every other combination calls
        // DefaultPermissionDialog with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            PermissionDialogKt.DefaultPermissionDialog(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
