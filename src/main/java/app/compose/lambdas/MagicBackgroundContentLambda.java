/*
 * Calls MagicBackgroundScreenViewKt.EditingModePreview as a Compose content lambda.
 * ScreenLambdas2.magicBackgroundContent is its wrapper.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.background.MagicBackgroundScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundContentLambda implements Function2 {

    public static final MagicBackgroundContentLambda INSTANCE = new MagicBackgroundContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skips only when the bits equal 2 and the composer is skipping. Otherwise
        // EditingModePreview is composed with flags 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MagicBackgroundScreenViewKt.EditingModePreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
