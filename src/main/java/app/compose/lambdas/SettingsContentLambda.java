/*
 * Calls SettingsScreenKt.SettingsScreenPreview from a stateless content lambda.
 * ScreenLambdas2.settingsContent wraps the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.settings.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsContentLambda implements Function2 {

    public static final SettingsContentLambda INSTANCE = new SettingsContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Skips only when the bits equal 2 and the composer is skipping. Any other value calls
        // SettingsScreenPreview with 0.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SettingsScreenKt.SettingsScreenPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
