/*
 * Calls ProgressDialogKt.ProgressDialogPreview from a stateless content lambda.
 * ScreenLambdas2.promptDialogContent holds the wrapper.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.ProgressDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PromptDialogContentLambda implements Function2 {

    public static final PromptDialogContentLambda INSTANCE = new PromptDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // A skipping composer with low bits 2 skips the group. Any other input composes
        // ProgressDialogPreview.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ProgressDialogKt.ProgressDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
