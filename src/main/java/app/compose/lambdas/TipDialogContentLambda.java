/*
 * Calls ImpressionDialogKt.TrackedConfirmDialogPreview from a stateless content lambda.
 * ScreenLambdas2.tipDialogContent holds the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.ImpressionDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TipDialogContentLambda implements Function2 {

    public static final TipDialogContentLambda INSTANCE = new TipDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // The masked value must be 2 and getSkipping() true to skip. Changed 3 always calls
        // TrackedConfirmDialogPreview.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ImpressionDialogKt.TrackedConfirmDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
