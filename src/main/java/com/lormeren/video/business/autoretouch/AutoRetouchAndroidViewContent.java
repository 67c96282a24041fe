/*
 * Composable body that hosts an Android view for the auto-retouch screen and fills all the space
 * it is given. The view factory is an AutoRetouchLayoutFactory built from the screen and the theme
 * colours read from the composition. The update callback is a FrameLayoutNoOpAction. Each is
 * remembered in its own replaceable group, so it is rebuilt only when its inputs change.
 */
package com.lormeren.video.business.autoretouch;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AutoRetouchAndroidViewContent implements Function2 {
    public final AutoRetouchScreen screen;

    public AutoRetouchAndroidViewContent(AutoRetouchScreen autoRetouchScreen) {
        this.screen = autoRetouchScreen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is replaced by composer.skipToGroupEnd() only when the low two bits of the second argument
        // equal 2 and composer.getSkipping() returns true.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            AppColors appColors = (AppColors) composer.consume(ThemeDefaults.localColors);
            composer.startReplaceableGroup(1255015319);
            // The single | rather than || makes both changed checks run on every pass, so the
            // composer records the screen and the colours each time. The factory is rebuilt when
            // either of them differs.
            boolean changed = composer.changedInstance(this.screen) | composer.changed(appColors);
            Object remembered = composer.rememberedValue();
            // On first composition rememberedValue returns the empty marker, so the factory is
            // created even when neither input reports a change.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new AutoRetouchLayoutFactory(this.screen, appColors);
                composer.updateRememberedValue(remembered);
            }
            Function1 function1 = (Function1) remembered;
            composer.endReplaceableGroup();
            androidx.compose.ui.Modifier modifier = SizeKt.fillMaxSize(androidx.compose.ui.Modifier.Companion, 1.0f);
            composer.startReplaceableGroup(1255031474);
            Object remembered2 = composer.rememberedValue();
            // The update callback has no inputs, so it is created once on first composition and
            // reused after that.
            if (remembered2 == Composer.Companion.getEmpty()) {
                remembered2 = new FrameLayoutNoOpAction();
                composer.updateRememberedValue(remembered2);
            }
            Function1 function12 = (Function1) remembered2;
            composer.endReplaceableGroup();
            // Passes the remembered factory, the full-size modifier and the remembered update
            // callback to AndroidView. The trailing integers are forwarded as given.
            AndroidView_androidKt.AndroidView(function1, modifier, function12, composer, 432, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
