/*
 * Calls app.ui.compose ConfirmDialogKt.ConfirmDialogContent from a singleton content lambda.
 * ScreenLambdas2.libraryContent wraps it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import app.ui.compose.ConfirmDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LibraryContentLambda implements Function2 {

    public static final LibraryContentLambda INSTANCE = new LibraryContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 with a skipping composer keeps the old output. Otherwise ConfirmDialogContent
        // is composed with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ConfirmDialogKt.ConfirmDialogContent(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
