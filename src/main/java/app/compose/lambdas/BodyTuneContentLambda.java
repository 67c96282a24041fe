/*
 * Wraps BodyTuneScreenKt.BodyTunePreview as a stateless Function2 content lambda.
 * ScreenLambdas2.bodyTuneContent holds it inside a ComposableLambdaImpl.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.bodytune.BodyTuneScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BodyTuneContentLambda implements Function2 {

    public static final BodyTuneContentLambda INSTANCE = new BodyTuneContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Low bits 2 plus a skipping composer jump to the group end. Any other pattern, such as
        // changed 3, calls the preview with 0 as its own flags.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            BodyTuneScreenKt.BodyTunePreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
