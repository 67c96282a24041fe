/*
 * Calls HomeVideoPlayerKt.HomeContent through a stateless Function2. ScreenLambdas2.homeContent
 * wraps this INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.home.HomeVideoPlayerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeContentLambda implements Function2 {

    public static final HomeContentLambda INSTANCE = new HomeContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skips for (changed & 3) == 2 while skipping. With changed 1, for example, HomeContent is
        // always composed.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            HomeVideoPlayerKt.HomeContent(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
