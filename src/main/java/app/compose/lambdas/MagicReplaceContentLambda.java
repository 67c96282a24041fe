/*
 * Calls MagicReplaceScreenViewKt.MagicReplaceScreenPreview from a singleton Function2.
 * ScreenLambdas2.magicReplaceContent refers to the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.replace.MagicReplaceScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicReplaceContentLambda implements Function2 {

    public static final MagicReplaceContentLambda INSTANCE = new MagicReplaceContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Changed 2 plus skipping avoids recomposing the preview. Changed 3 always reaches
        // MagicReplaceScreenPreview.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MagicReplaceScreenViewKt.MagicReplaceScreenPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
