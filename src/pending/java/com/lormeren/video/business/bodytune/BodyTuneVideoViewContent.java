package com.lormeren.video.business.bodytune;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BodyTuneVideoViewContent implements Function2<Composer, Integer, Unit> {
    public final BodyTuneScreen screen;

    public BodyTuneVideoViewContent(BodyTuneScreen screen) {
        this.screen = screen;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // When the low two bits of integer equal 2 and composer.i() is true, this returns after
        // composer.F() and builds nothing.
        if ((integer & 0x3) == 0x2 && composer.i()) {
            composer.F();
            return Unit.INSTANCE;
        }
        AppColors colors = (AppColors) composer.M(ThemeDefaults.LocalColors);
        int hash1 = 1237885754;
        composer.v(hash1);
        var p1 = screen;
        // Both checks run on every pass. The factory is rebuilt only if either check is true or
        // composer.w() returns Composer.Companion.a; otherwise the stored instance is reused.
        boolean flagP1 = composer.y(p1);
        var p2 = colors;
        boolean flagP2 = composer.L(p2);
        Object rememberP1P2 = composer.w();
        if ((flagP1 | flagP2) || rememberP1P2 == Composer.Companion.a) {
            rememberP1P2 = new BodyTuneViewFactory(p1, p2);
            composer.o(rememberP1P2);
        }
        Function1 factory = (Function1) rememberP1P2;
        // Each cached value is read and written between composer.v(...) and composer.K(); keep the
        // two calls paired around it.
        composer.K();
        var modifier = SizeKt.e(Modifier.Companion.a, 1.0F);
        int hash2 = 1237901068;
        composer.v(hash2);
        // No inputs are checked, so this handler is created once and kept from then on.
        Object rememberEmpty = composer.w();
        if (rememberEmpty == Composer.Companion.a) {
            rememberEmpty = new BodyTuneEmptyViewHandler();
            composer.o(rememberEmpty);
        }
        Function1 onReleaseLambda = (Function1) rememberEmpty;
        composer.K();
        int key0 = 0;
        int key1 = 432;
        AndroidView_androidKt.a(factory, modifier, onReleaseLambda, composer, key1, key0);
        return Unit.INSTANCE;
    }
}
