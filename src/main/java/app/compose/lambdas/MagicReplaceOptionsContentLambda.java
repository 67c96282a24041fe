/*
 * Calls MagicReplaceScreenViewKt.MagicTextFieldPreview from a stateless content lambda.
 * ScreenLambdas2.magicReplaceOptionsContent wraps its INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.replace.MagicReplaceScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicReplaceOptionsContentLambda implements Function2 {

    public static final MagicReplaceOptionsContentLambda INSTANCE = new MagicReplaceOptionsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Only the combination of bits equal to 2 and getSkipping() true skips. Any other value
        // calls MagicTextFieldPreview with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MagicReplaceScreenViewKt.MagicTextFieldPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
