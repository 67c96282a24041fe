/*
 * Calls TermsConsentDialogs.PreviewConfirmDialog from a stateless content lambda.
 * ScreenLambdas2.detailDialogContent refers to this INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.TermsConsentDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailDialogContentLambda implements Function2 {

    public static final DetailDialogContentLambda INSTANCE = new DetailDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Passes 0 so the callee gets no changed bits of its own, whatever value this lambda
            // received.
            TermsConsentDialogs.PreviewConfirmDialog(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
