/*
 * Supplies the Compose content that calls AutoRetouchScreenViewKt.AutoRetouchScreenViewPreview.
 * The shared INSTANCE is wrapped by ScreenLambdas2.autoRetouchContent, and invoke receives the
 * Composer and a changed-flags number.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.autoretouch.AutoRetouchScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoRetouchContentLambda implements Function2 {

    public static final AutoRetouchContentLambda INSTANCE = new AutoRetouchContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skips only when the low two bits equal 2 and the composer reports skipping. Changed 6
        // gives 6 & 3 = 2 and may skip. Changed 0 or 1 always renders.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AutoRetouchScreenViewKt.AutoRetouchScreenViewPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
