/*
 * Calls VideoEnhanceComposablesKt.VideoEnhanceAlertDialog from a stateless Function2.
 * ScreenLambdas2.enhanceVideoPreviewContent is the field that wraps it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.enhance.video.VideoEnhanceComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnhanceVideoPreviewContentLambda implements Function2 {

    public static final EnhanceVideoPreviewContentLambda INSTANCE = new EnhanceVideoPreviewContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VideoEnhanceComposablesKt.VideoEnhanceAlertDialog(composer, 0);
        }
        // Unit.INSTANCE is returned because Function2.invoke must yield an Object. Callers treat
        // the result as the Kotlin Unit value.
        return Unit.INSTANCE;
    }
}
