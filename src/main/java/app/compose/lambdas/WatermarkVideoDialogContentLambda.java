/*
 * Calls VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkAlertDialogPreview from a singleton
 * Function2. ScreenLambdas2.watermarkVideoDialogContent wraps it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WatermarkVideoDialogContentLambda implements Function2 {

    public static final WatermarkVideoDialogContentLambda INSTANCE = new WatermarkVideoDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // When the masked bits are 2 and the composer is skipping, skipToGroupEnd is used.
        // Otherwise, as with changed 3, the alert dialog preview is composed.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkAlertDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
