/*
 * Runs CutoutImageComposablesKt.CutoutImageContent as a content lambda.
 * ScreenLambdas2.cutoutContent wraps the single INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.cutout.image.CutoutImageComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CutoutContentLambda implements Function2 {

    public static final CutoutContentLambda INSTANCE = new CutoutContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 with a skipping composer leaves the group untouched. Changed 0 or 3 falls
        // through and always calls CutoutImageContent with flags 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            CutoutImageComposablesKt.CutoutImageContent(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
