/*
 * Calls VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkConfirmDialogPreview as a content
 * lambda. ScreenLambdas2.watermarkVideoOptionsContent wraps this INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WatermarkVideoOptionsContentLambda implements Function2 {

    public static final WatermarkVideoOptionsContentLambda INSTANCE = new WatermarkVideoOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Only the pair of masked value 2 and getSkipping() true skips. Changed 6 masks to 2 and
        // may skip, while changed 7 masks to 3 and always renders the confirm dialog preview.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkConfirmDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
