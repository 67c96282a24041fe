/*
 * Calls SharedPanel.ProcessingContent as a content lambda. ScreenLambdas2.processingContent wraps
 * the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import app.compose.actions.SharedPanel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProcessingContentLambda implements Function2 {

    public static final ProcessingContentLambda INSTANCE = new ProcessingContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Only low bits 2 with getSkipping() true skip. Otherwise ProcessingContent is composed
        // with flags 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SharedPanel.ProcessingContent(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
