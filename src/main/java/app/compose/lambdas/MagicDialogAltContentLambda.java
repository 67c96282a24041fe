/*
 * Calls MagicAiLoadingDialogKt.LoadingDialogPreview from a stateless content lambda.
 * ScreenLambdas2.magicDialogAltContent holds it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.dialog.MagicAiLoadingDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicDialogAltContentLambda implements Function2 {

    public static final MagicDialogAltContentLambda INSTANCE = new MagicDialogAltContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // A skipping composer with low bits 2 goes to the group end. All other inputs call
        // LoadingDialogPreview with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MagicAiLoadingDialogKt.LoadingDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
