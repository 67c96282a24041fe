/*
 * Runs EraserComposeKt.EraserScreenContent as Compose content. ScreenLambdas2.eraserContent wraps
 * this class's single INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.eraser.EraserComposeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EraserContentLambda implements Function2 {

    public static final EraserContentLambda INSTANCE = new EraserContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skips only for low bits 2 while the composer is skipping. Any other value calls
        // EraserScreenContent with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            EraserComposeKt.EraserScreenContent(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
