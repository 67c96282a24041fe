/*
 * Calls MagicSaveScreenViewKt.MagicSaveScreenView as a content lambda.
 * ScreenLambdas2.magicSaveContent holds the single INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.save.MagicSaveScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicSaveContentLambda implements Function2 {

    public static final MagicSaveContentLambda INSTANCE = new MagicSaveContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Low two bits of 2 and a skipping composer mean skipToGroupEnd. Otherwise
        // MagicSaveScreenView is composed.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MagicSaveScreenViewKt.MagicSaveScreenView(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
