package com.lormeren.video.business.autoretouch;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Hosts the auto-retouch Android view. The layout factory is rebuilt whenever the screen or the
 * theme colors change.
 */
public final class AutoRetouchAndroidViewContent implements Function2 {
    public final AutoRetouchScreen screen;

    public AutoRetouchAndroidViewContent(AutoRetouchScreen autoRetouchScreen) {
        this.screen = autoRetouchScreen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is replaced by composer.F() only when the low two bits of the second argument
        // equal 2 and composer.i() returns true.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.i()) {
            AppColors appColors = (AppColors) composer.M(ThemeDefaults.localColors);
            // Each v call is closed by a K call before the next step, and the pairs must stay
            // matched.
            composer.v(1255015319);
            // A plain | rather than || is used so that both checks run on every pass, even when
            // the first one already reports a change.
            boolean changed = composer.y(this.screen) | composer.L(appColors);
            Object remembered = composer.w();
            if (changed || remembered == Composer.a_2.a) {
                remembered = new AutoRetouchLayoutFactory(this.screen, appColors);
                composer.o(remembered);
            }
            Function1 function1 = (Function1) remembered;
            composer.K();
            androidx.compose.ui.h_2 modifier = SizeKt.e(androidx.compose.ui.h_2.a_2.a, 1.0f);
            composer.v(1255031474);
            Object remembered2 = composer.w();
            // No key is given here, so the no-op update action is created once and then reused.
            if (remembered2 == Composer.a_2.a) {
                remembered2 = new FrameLayoutNoOpAction();
                composer.o(remembered2);
            }
            Function1 function12 = (Function1) remembered2;
            composer.K();
            AndroidView_androidKt.a(function1, modifier, function12, composer, 432, 0);
        } else {
            composer.F();
        }
        return Unit.INSTANCE;
    }
}
