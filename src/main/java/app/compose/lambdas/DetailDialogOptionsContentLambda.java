/*
 * Calls TermsConsentDialogs.PreviewNextDialog from a stateless content lambda.
 * ScreenLambdas2.detailDialogOptionsContent wraps the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.TermsConsentDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailDialogOptionsContentLambda implements Function2 {

    public static final DetailDialogOptionsContentLambda INSTANCE = new DetailDialogOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // The mask keeps bits 0 and 1. Only the value 2 there, together with getSkipping() true,
        // avoids the PreviewNextDialog call.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TermsConsentDialogs.PreviewNextDialog(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
