/*
 * Calls MagicAlertDialogViewKt.MagicPromptDialogPreview from a stateless Function2.
 * ScreenLambdas2.magicAlertDialogContent holds its INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.dialog.MagicAlertDialogViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicAlertDialogContentLambda implements Function2 {

    public static final MagicAlertDialogContentLambda INSTANCE = new MagicAlertDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Masking keeps two bits, so changed 14 reduces to 2 and may skip, while 13 reduces to 1
        // and always renders.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MagicAlertDialogViewKt.MagicPromptDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
