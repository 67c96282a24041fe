/*
 * Calls FaceTuneScreenViewKt.FaceTuneScreenViewPreview from a singleton Function2.
 * ScreenLambdas2.faceTuneContent wraps it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.facetune.FaceTuneScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FaceTuneContentLambda implements Function2 {

    public static final FaceTuneContentLambda INSTANCE = new FaceTuneContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // When bits 0 to 1 equal 2 and getSkipping() is true, the prior output stays. Otherwise
        // the preview is composed with flags 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            FaceTuneScreenViewKt.FaceTuneScreenViewPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
