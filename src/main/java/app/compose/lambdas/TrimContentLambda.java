/*
 * Calls VideoTrimViewKt.VideoTrimForBusinessPreview as Compose content. ScreenLambdas2.trimContent
 * wraps the single INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.trim.VideoTrimViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrimContentLambda implements Function2 {

    public static final TrimContentLambda INSTANCE = new TrimContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skips only for low bits 2 with a skipping composer. Every other case calls
        // VideoTrimForBusinessPreview with flags 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VideoTrimViewKt.VideoTrimForBusinessPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
