/*
 * Calls VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkScreenViewPreview from a stateless
 * content lambda. ScreenLambdas2.watermarkVideoContent holds the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WatermarkVideoContentLambda implements Function2 {

    public static final WatermarkVideoContentLambda INSTANCE = new WatermarkVideoContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 plus skipping keeps the earlier composition. Changed 0 or 1 always calls the
        // preview, passing 0 as its flags.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkScreenViewPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
