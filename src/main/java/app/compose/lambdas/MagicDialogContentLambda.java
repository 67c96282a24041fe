/*
 * Calls MagicAiLoadingDialogViewKt.MagicAiLoadingDialogPreview as Compose content.
 * ScreenLambdas2.magicDialogContent wraps this singleton.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.dialog.MagicAiLoadingDialogViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicDialogContentLambda implements Function2 {

    public static final MagicDialogContentLambda INSTANCE = new MagicDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Receives 0 as its changed flags, so it gets no stability bits from this lambda.
            MagicAiLoadingDialogViewKt.MagicAiLoadingDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
