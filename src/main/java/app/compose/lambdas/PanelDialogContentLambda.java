/*
 * Calls AgreementDialogs.ConfirmDialogPreview from a stateless content lambda.
 * ScreenLambdas2.panelDialogContent wraps this singleton.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.AgreementDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PanelDialogContentLambda implements Function2 {

    public static final PanelDialogContentLambda INSTANCE = new PanelDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Bits equal to 2 plus a skipping composer keep the previous output. All other cases call
        // ConfirmDialogPreview.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AgreementDialogs.ConfirmDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
