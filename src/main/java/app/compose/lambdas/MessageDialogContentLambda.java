/*
 * Calls SharePlatformDialog.ShowSharePlatforms from a singleton content lambda.
 * ScreenLambdas2.messageDialogContent wraps it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.SharePlatformDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MessageDialogContentLambda implements Function2 {

    public static final MessageDialogContentLambda INSTANCE = new MessageDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skips when the low bits equal 2 and the composer is skipping. Otherwise
        // ShowSharePlatforms is composed with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SharePlatformDialog.ShowSharePlatforms(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
