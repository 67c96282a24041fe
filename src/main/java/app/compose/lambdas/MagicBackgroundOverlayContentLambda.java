/*
 * Calls MagicBackgroundScreenViewKt.NonEditingModePreview from a singleton content lambda.
 * ScreenLambdas2.magicBackgroundOverlayContent wraps the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.background.MagicBackgroundScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundOverlayContentLambda implements Function2 {

    public static final MagicBackgroundOverlayContentLambda INSTANCE = new MagicBackgroundOverlayContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Example: changed 2 with getSkipping() false still calls NonEditingModePreview. Both
        // conditions are needed to skip.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MagicBackgroundScreenViewKt.NonEditingModePreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
