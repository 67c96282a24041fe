/*
 * Calls AgreementDialogs.TermsDialogPreview from a singleton Function2.
 * ScreenLambdas2.panelDialogOptionsContent is its wrapper field.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.AgreementDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PanelDialogOptionsContentLambda implements Function2 {

    public static final PanelDialogOptionsContentLambda INSTANCE = new PanelDialogOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 while skipping ends the group early. Changed 0, 1 or 3 always calls
        // TermsDialogPreview with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AgreementDialogs.TermsDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
