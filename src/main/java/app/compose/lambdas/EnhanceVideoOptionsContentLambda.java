/*
 * Calls VideoEnhanceComposablesKt.VideoEnhanceToolBar as a content lambda. The INSTANCE is held by
 * ScreenLambdas2.enhanceVideoOptionsContent.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.enhance.video.VideoEnhanceComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnhanceVideoOptionsContentLambda implements Function2 {

    public static final EnhanceVideoOptionsContentLambda INSTANCE = new EnhanceVideoOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Masking with 3 ignores the higher bits. Changed 7 gives 3 and renders, while changed 10
        // gives 2 and may skip.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VideoEnhanceComposablesKt.VideoEnhanceToolBar(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
